package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.content.Intent;
import android.os.Message;

import java.util.List;


class NotificationUI$2
    implements Runnable
{
    final NotificationUI notificationUi;

     NotificationUI$2(NotificationUI ui)
    {
        notificationUi = ui;
    }

    @Override
    public void run()
    {
        List download_book = notificationUi.downloadManager.getTasks();
        for(boolean flag = download_book != null && !download_book.isEmpty(); flag; flag = download_book != null && !download_book.isEmpty())
        {
            for(int i = 0; i < download_book.size(); i++)
            {
                if(!NotificationUI.notificationFlag && !notificationUi.notificationPool.isShutdown())
                    notificationUi.notificationPool.shutdownNow();
                Message message = new Message();
                message.obj = download_book.get(i);
                notificationUi.handler_notification.sendMessage(message);
                try
                {
                    Thread.sleep(5000L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
            }

            // The list is fetched again after each pass, so tasks added or finished meanwhile are
            // picked up.
            download_book = notificationUi.downloadManager.getTasks();
        }

        // Once no tasks remain, this removes the notification, stops the pool and stops the
        // download service.
        notificationUi.notificationManager.cancel(R.string.app_name);
        if(!notificationUi.notificationPool.isShutdown())
            notificationUi.notificationPool.shutdownNow();
        Intent intent = new Intent().setClassName(notificationUi.context, BelvilioAct.DOWNLOAD_SERVICE);
        notificationUi.context.stopService(intent);
    }
}
