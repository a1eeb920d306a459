/*
 * Static helpers read whole text files into strings and save a Bitmap as a PNG under
 * AppPaths.imageDir. Instances resolve relative names against the external storage root and
 * create, test or fill files there. writer2SDFromIinput creates the directory, then the file, then
 * copies the stream into it in 4 KB blocks. Read failures are printed and give back whatever text
 * was read before them.
 */
package standard.com.mediapad.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.belvilio.effect.AppPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils
{
    
    /**
     * INTERNAL_ROOT is set only when external storage is mounted; otherwise it stays null.
     */
    static
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            INTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    /** SDCard盘符路径 */
    public static String INTERNAL_ROOT;
    
    /** 外置内存卡盘符路径 */
    public static String EXTERN_ROOT;
    
    /**
     * Returns its argument unchanged.
     */
    public static String delPre(String file)
    {
        return file;
    }

    /**
     * Ends with a separator, so callers pass bare relative names such as "dir/file".
     */
    private String SDPATH;

    public FileUtils()
    {
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 在SD卡上创建文件
     * @throws IOException
     */

    public File createSDFile(String fileName) throws IOException
    {
        // An existing file is returned as it is; createNewFile does not create missing parent
        // directories.
        File file = new File(SDPATH + fileName);

        if (!file.exists())
        {
            file.createNewFile();
        }

        return file;

    }

    /**
     * 在SD卡上创建目录
     */

    public File createSDDir(String dirName)
    {
        File dir = new File(SDPATH + dirName);

        // mkdir creates only the last level of the path, so its parent must already exist, and a
        // failure is not reported.
        if (!dir.isDirectory())
        {
            dir.mkdir();
        }

        return dir;
    }

    /**
     * 判断SD卡上的文件是否存在
     */

    public boolean isFileExist(String fileName)
    {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */

    public File writer2SDFromIinput(String path, String fileName, InputStream input)
    {
        // Stays null, and is returned as null, when the directory or file step throws before it is
        // assigned.
        File file = null;
        OutputStream output = null;
        try
        {
            // The directory is made first because createSDFile needs the parent to exist.
            createSDDir(path);
            file = createSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int size = 0;
            // Copies until read returns -1; each write uses the count actually read, so the last
            // partial block is not padded.
            while ((size = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, size);
            }
            output.flush();
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        finally
        {
            try
            {
                output.close();
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
        }
        return file;
    }

    public String getSDPATH()
    {
        return SDPATH;
    }
    
    /**
     * 读取本地文本文件内容
     * 
     * @param filePath
     *            本地文件路径
     */
    public static String getLocalString(String filePath)
    {
        // Reads through a channel in chunks of up to 100 KB, turning each chunk into a String with
        // the platform default charset and appending it. A missing file gives an empty string.
        String result = "";
        byte[] bs = new byte[1024 * 100];
        int temp = -1;
        FileChannel fc = null;
        ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
        try
        {
            fc = new RandomAccessFile(filePath, "r").getChannel();
            while ((temp = fc.read(byteBuffer)) != -1)
            {
                byteBuffer.rewind();
                byteBuffer.get(bs);
                // Only the first temp bytes are decoded; for example, a 250 KB file gives chunks
                // of 100, 100 and 50 KB.
                result += new String(bs, 0, temp);
                byteBuffer.clear();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fc != null)
                {
                    fc.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 读取json格式文本文件内容
     * 
     * @param filePath
     *            本地文件路径
     */
    public static String getJsonString(String filePath)
    {
        // Same chunked read as getLocalString, with the same empty-string result on error.
        String result = "";
        byte[] bs = new byte[1024 * 100];
        int temp = -1;
        FileChannel fc = null;
        ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
        try
        {
            fc = new RandomAccessFile(filePath, "r").getChannel();
            while ((temp = fc.read(byteBuffer)) != -1)
            {
                byteBuffer.rewind();
                byteBuffer.get(bs);
                result += new String(bs, 0, temp);
                byteBuffer.clear();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fc != null)
                {
                    fc.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 读取json格式文本文件内容（gbk编码）
     * 
     * @param path
     *            文件路径
     * @return 读取的内容
     */
    public static String getJsonString2(String path)
    {
        // Decodes the file as GBK and joins its lines with no separators, so line breaks are lost,
        // which is harmless for JSON.
        StringBuffer result = new StringBuffer();
        InputStreamReader isr = null;
        BufferedReader br = null;
        InputStream is = null;
        try
        {
            is = new FileInputStream(path);
            isr = new InputStreamReader(is, "gbk");
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null)
            {
                result.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    // The reader, the stream reader and the file stream are each closed on their
                    // own, so one failed close does not skip the others.
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (isr != null)
            {
                try
                {
                    isr.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * 把bitmap保存为以时间 + .png为名称的文件
     * 
     * @return 文件的绝对路径
     */
    public static String saveBitmap2File(Bitmap bitmap)
    {
        // The name is the current time in milliseconds plus ".png", so two saves in the same
        // millisecond use the same file.
        File file = new File(AppPaths.imageDir + File.separator + System.currentTimeMillis() + ".png");
        try
        {
            file.createNewFile();
        }
        catch (IOException e)
        {
            MyLog.i("在保存图片时出错：" + e.toString());
        }
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        
        try
        {
            // Quality 100 is given, but PNG compression is lossless and ignores it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (fos != null)
            {
                fos.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // The path is returned even when creating or writing the file failed, so callers cannot
        // tell from the result alone.
        return file.getAbsolutePath();
    }
}
