/*
 * A settings-row view whose right side shows one of four widgets, picked by the cell_right_style
 * attribute: an arrow, a switch, text, or a download percentage with a progress bar. It also
 * drives an offline sync. startSync picks a background task from the bar's progress. startDownload
 * calls loadOfflineList, which fetches the group list when the network is up, records each entry
 * in OfflineDb and builds CellItems. parseCells then turns those items into one item per image
 * named in their local JSON files, and the result goes to a Downloader. Progress uses a 0–1000
 * scale. It is stored under "offline_percent", read back in the constructor and saved by
 * updateDownloadPercent.
 */
package phone.com.mediapad.merge;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;

import com.belvilio.mmutils.FileUtils;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.UrlUtils;
import com.belvilio.mmutils.dialog.DebugHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.db.OfflineDb;
import phone.com.mediapad.model.CellItem;
import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.model.OfflineGroup;
import phone.com.mediapad.net.DiscussParser;
import phone.com.mediapad.net.Downloader;
import phone.com.mediapad.view.MyTextView;
import phone.com.mediapad.view.NumberProgressBar;


public class CommonCell extends RelativeLayout implements View.OnClickListener {

    /**
     * Taken from getLayoutParams on first use by setHeight, setMargins or setBottomMargin, so
     * later edits change the same object. refreshLayout reapplies it only if one of those setters
     * ran first.
     */
    private RelativeLayout.LayoutParams layoutParams;
    
    /**
     * Called by onClick; while null, taps on the cell do nothing.
     */
    public OnCellClickListener clickListener;
    
    private MyTextView title;
    private RelativeLayout imageContainer;      // 右侧箭头/开关容器
    private ImageView arrow;
    private ImageView switchView;
    private MyTextView rightText;
    private RelativeLayout downloadContainer;
    /**
     * percentText and downloadBar are looked up only for style 4 or in refreshLayout, and stay
     * null otherwise, which is why updateDownloadPercent checks them.
     */
    private MyTextView percentText;
    private NumberProgressBar downloadBar;
    
    Context context;
    
    // attr
    private int rightStyle = 1;     // 右侧样式（1 箭头 2 开关）
    
    private ExecutorService executor = Executors.newFixedThreadPool(20);
    
    // 数据同步相关
    Handler handler = new Handler();
    /**
     * Snapshot of the bar's value taken in startSync; 1000 means the sync has finished.
     */
    private int progress;
    Downloader downloader;
    /**
     * Created by startSync; startDownload posts DownloadStartTask only when this is non-null, so
     * only after startSync has run.
     */
    DebugHelper cache;
    
    public CommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this cell, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.common_cell, this, true);
        
        title = (MyTextView) findViewById(R.id.title);
        
        // 属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonCell, 0, 0);
        // getIndexCount counts only attributes actually set in XML, so when cell_title is absent
        // the layout's own title text stays.
        int n = typedArray.getIndexCount();
        
        String cellTitle = null;
        
        for (int i = 0; i < n; i ++) {
            int attr = typedArray.getIndex(i);
            
            if (attr == R.styleable.CommonCell_cell_title) {
                cellTitle = typedArray.getString(attr);
                if (cellTitle != null) {
                    title.setText(cellTitle);
                }
            }
        }
        
        // 右侧布局容器
        imageContainer = (RelativeLayout) findViewById(R.id.image_container);
        arrow = (ImageView) findViewById(R.id.arrow);
        switchView = (ImageView) findViewById(R.id.switch_view);
        rightText = (MyTextView) findViewById(R.id.right_text);
        downloadContainer = (RelativeLayout) findViewById(R.id.download_container);
        
        // 右侧样式（1 箭头 2 开关 3 文字 4 下载进度）
        switch (typedArray.getInteger(R.styleable.CommonCell_cell_right_style, 1)) {
        case 1:
            arrow.setVisibility(View.VISIBLE);
            break;
        case 2:
            switchView.setVisibility(View.VISIBLE);
            break;
        case 3:
            rightText.setVisibility(View.VISIBLE);
            break;
        case 4:
            downloadContainer.setVisibility(View.VISIBLE);
            percentText = (MyTextView) downloadContainer.findViewById(R.id.percent_text);
            downloadBar = (NumberProgressBar) downloadContainer.findViewById(R.id.download_bar);
            // The scale is 0–1000, so one step is 0.1 percent; a stored 537 shows "53%" because of
            // the integer division below.
            downloadBar.setMax(1000);
            int percent = SyncLocks.preferences.getInt("offline_percent", 0);
            downloadBar.setProgress(percent);
            percentText.setText((percent / 10) + "" + "%");
            break;
        default:
            break;
        }
        
        // Must come after the switch, which still reads from typedArray.
        typedArray.recycle();
        
        // The cell is its own click listener, which is what lets onClick check v == this.
        setOnClickListener(this);
        
    }
    
    /**
     * 解析每个条目对应的JSON文件，收集其中header/media字段的图片地址，生成新的下载列表
     */
    private List parseCells(List cells) {
        // For each input item, reads the JSON file beside its url and adds one new item per
        // non-blank header "img" or media "src", carrying the parent's id. For example, an item
        // with id 7 whose file has two header images and one media src yields three items with id
        // 7. The input items themselves are not in the result.
        List newList = new ArrayList();
        
        // 后台线程处理原始列表
        new Thread(new ParseTask(this, cells)).start();
        
        for (int i = 0, n = cells.size(); i < n; i ++) {
            CellItem cellItem = (CellItem) cells.get(i);
            
            // 读取对应的JSON数据
            String jsonData = readJsonFile(cellItem.url);
            
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    
                    // header字段
                    if (!json.isNull("header")) {
                        JSONArray array = json.getJSONArray("header");
                        
                        if (array != null && array.length() > 0) {
                            for (int j = 0, m = array.length(); j < m; j ++) {
                                JSONObject headerJson = array.getJSONObject(j);
                                if (headerJson != null) {
                                    // 图片
                                    String source = headerJson.isNull("img") ? "" : headerJson.getString("img");
                                    
                                    if (source != null && source.trim().length() > 0) {
                                        // 为每张图片新建CellItem对象，给数据加载器使用
                                        CellItem item =new CellItem();
                                        item.id = cellItem.id;
                                        item.url = source;
                                        
                                        newList.add(item);
                                    }
                                }
                            }
                        }
                    }
                    
                    // media字段
                    if (!json.isNull("media")) {
                        JSONArray array = json.getJSONArray("media");
                        
                        if (array != null && array.length() > 0) {
                            for (int j = 0, m = array.length(); j < m; j ++) {
                                JSONObject mediaJson = array.getJSONObject(j);
                                if (mediaJson != null) {
                                    // 图片
                                    String source = mediaJson.isNull("src") ? "" : mediaJson.getString("src");
                                    
                                    if (source != null && source.trim().length() > 0) {
                                        // 为每张图片新建CellItem对象，给数据加载器使用
                                        CellItem item =new CellItem();
                                        item.id = cellItem.id;
                                        item.url = source;
                                        
                                        newList.add(item);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        }
        
        // Never null; empty when no file named any image.
        return newList;
    }
    
    // @brief 加载配置类
    public static void initConfig(Context context) {
        // Must run before startDownload or startSync, which read AppConfig.context and
        // AppConfig.downloadDir.
        AppConfig.init(context);
    }
    
    // @brief 获取离线列表并开始下载
    void startDownload() {
        // Builds a new Downloader on each call. Fetching and database work run on the calling
        // thread, and the UI is reached only through handler posts.
        downloader = new Downloader(AppConfig.context, new DownloadListener(this));
        List cellList = loadOfflineList();
        if (cellList != null && cellList.size() != 0) {
            // "mounted" is the value of Environment.MEDIA_MOUNTED; when storage is not mounted the
            // method ends without downloading or posting any notice.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String path = AppConfig.downloadDir + File.separator;
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                if (cache != null) {
                    handler.post(new DownloadStartTask(this));
                }
                downloader.download(cellList);
            }
        } else {
            // Reached for both a null and an empty list, so a list where parseCells found no
            // images also counts as no offline data.
            handler.post(new NoOfflineDataTask(this));
        }
    }
    
    // @brief 加载需要缓存的消息数据
    final List loadOfflineList() {
        List cellList = new ArrayList();
        
        try {
            // 判断有无网络
            String json = "";
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(AppConfig.context);
            if (isNetworkAvailable) {           
                json = UrlUtils.get("http://api.newsapp.example/api_app_ios_300.php?action=offline");
            } 
            
            // 解析JSON，获取离线数据包下载URL
            List groupList = DiscussParser.parseGroups(json);
            
            if (groupList != null && groupList.size() > 0) {
                
                // 更新数据表
                synchronized (SyncLocks.DB_LOCK) {
                    OfflineDb offlineDb = new OfflineDb(AppConfig.context, false);
                    offlineDb.open();
                    
                    for (int i = 0, groupN = groupList.size(); i < groupN; i ++) {
                        OfflineGroup group = (OfflineGroup) groupList.get(i);
                        
                        // 分组信息表
                        offlineDb.updateGroup(group.id, 1);
                        
                        // 要下载的文件信息表（同时添加到下载列表）
                        List imageList = (List) group.infoLists.get(2);
                        if (imageList != null && imageList.size() > 0) {
                            for (int j = 0, imageN = imageList.size(); j < imageN; j ++) {
                                DiscussInfo discussInfo = (DiscussInfo) imageList.get(j);
                                CellItem cell = new CellItem();
                                cell.id = discussInfo.id;
                                cell.url = discussInfo.url;
                                cell.title = discussInfo.title;
                                cellList.add(cell);
                                
                                offlineDb.insert(discussInfo, group.id, 1, 2);
                            }
                        }
                        
                        List htmlList = (List) group.infoLists.get(0);
                        if (htmlList != null && htmlList.size() > 0) {
                            for (int k = 0, htmlN = htmlList.size(); k < htmlN; k ++) {
                                DiscussInfo discussInfo = (DiscussInfo) htmlList.get(k);
                                CellItem cell = new CellItem();
                                cell.id = discussInfo.id;
                                cell.url = discussInfo.url;
                                cell.title = discussInfo.title;
                                cellList.add(cell);
                                
                                offlineDb.insert(discussInfo, group.id, 1, 0);
                            }
                        }
                        
                        List extraList = (List) group.infoLists.get(1);
                        if (extraList != null && extraList.size() > 0) {
                            for (int k = 0, extraN = extraList.size(); k < extraN; k ++) {
                                DiscussInfo discussInfo = (DiscussInfo) extraList.get(k);
                                CellItem cell = new CellItem();
                                cell.id = discussInfo.id;
                                cell.url = discussInfo.url;
                                cell.title = discussInfo.title;
                                cellList.add(cell);
                                
                                offlineDb.insert(discussInfo, group.id, 1, 1);
                            }
                        }
                    }
                    
                    // If an insert throws, control jumps to the outer catch, so commit and close
                    // are skipped.
                    offlineDb.commit();
                    offlineDb.close();
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // null when nothing was collected; otherwise only the image items that parseCells derives
        // are returned.
        return cellList.size() == 0 ? null : parseCells(cellList);
    }
    
    // @brief   删除指定目录
    // @param   baseUrl 目标目录的绝对路径
    private void clearDirectory(String baseUrl) {
        // Depth-first: empties each subdirectory, then deletes it. The base directory itself is
        // kept. An exception ends the whole pass.
        try {
            File baseDirectory = new File(baseUrl);
            
            if (baseDirectory.exists() && baseDirectory.isDirectory()) {
                File[] files = baseDirectory.listFiles();
                
                if (files != null && files.length != 0) {
                    for (File file : files) {   
                        if (file.isDirectory()) {
                            clearDirectory(file.getAbsolutePath());
                            file.delete();
                        } else {
                            file.delete();
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // @brief 读取JSON文件
    private static String readJsonFile(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Replaces everything from the last dot with ".json", so ".../news/12.html" reads
                // ".../news/12.json". A url with no dot makes substring throw, and the catch
                // returns null.
                String path = url.substring(0, url.lastIndexOf("."));
                
                String json = FileUtils.readFile(path + ".json");
                
                return json;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public final void refreshLayout() {
        // 箭头
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        arrowParams.height = Dimens.arrowHeight;
        arrowParams.width = Dimens.arrowWidth;
        arrow.setLayoutParams(arrowParams);
        
        // Switch Button
        RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) switchView.getLayoutParams();
        switchParams.height = Dimens.switchHeight;
        switchParams.width = Dimens.switchWidth;
        switchView.setLayoutParams(switchParams);
        
        // 右侧容器
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        containerParams.setMargins(0, 0, Dimens.imageContainerRightMargin, 0);
        imageContainer.setLayoutParams(containerParams);
        
        // 右侧文字
        RelativeLayout.LayoutParams rightTextParams = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
        rightTextParams.width = Dimens.rightTextWidth;
        rightTextParams.setMargins(0, 0, Dimens.rightTextRightMargin, 0);
        rightText.setLayoutParams(rightTextParams);
        
        // 下载进度条
        percentText = (MyTextView) downloadContainer.findViewById(R.id.percent_text);
        downloadBar = (NumberProgressBar) downloadContainer.findViewById(R.id.download_bar);
        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) downloadBar.getLayoutParams();
        barParams.width = Dimens.progressWidth;
        barParams.height = Dimens.progressHeight;
        downloadBar.setLayoutParams(barParams);
        
        // The setters only edit layoutParams; this call is what makes a height or margin set
        // earlier take effect.
        if (layoutParams != null) {
            setLayoutParams(layoutParams);
        }
    }
    
    // 设置CommonCell高度
    public final void setHeight(int height) {
        // The cell must already have layout params, for example from being inflated into a parent,
        // or the cast result is null.
        if (layoutParams == null) {
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        
        layoutParams.height = height;
    }
    
    public final void setMargins(int left, int top, int right, int bottom) {
        if (layoutParams == null) {
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        
        layoutParams.setMargins(left, top, right, bottom);
    }
    
    // @brief 设置标题文字
    public final void setTitle(String titleStr) {
        title.setText(titleStr);
    }
    
    // @brief 设置点击事件
    public final void setOnCellClickListener(OnCellClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    // 设置Switch按钮的状态（关闭-灰色/打开，蓝色）
    public final void setSwitchOn(boolean isOn) {
        if (isOn) {
            switchView.setBackgroundResource(R.drawable.setting_switch_blue);
        } else {
            switchView.setBackgroundResource(R.drawable.setting_switch_gray);
        }
    }
    
    // @brief 显示右側文字
    public final void showRightText() {
        rightText.setVisibility(View.VISIBLE);
    }
    
    // 设置底部边距(默认为无边距)
    public final void setBottomMargin(int bottomMargin) {
        if (layoutParams == null) {
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        // Also sets the left, top and right margins to 0, replacing anything setMargins set.
        layoutParams.setMargins(0, 0, 0, bottomMargin);
    }
    
    public final void setRightText(String text) {
        if (text != null) {
            rightText.setText(text);
        }
    }
    
    // 手动开启数据同步功能
    public final void startSync() {
        // Without a bar, progress keeps its previous value, starting at 0.
        if (downloadBar != null) {
            progress = downloadBar.getProgress();
        }
        
        cache = new DebugHelper(context);
        
        if (!NetworkUtils.isNetworkAvailable(AppConfig.context)) {  // 无网络
            handler.post(new OfflineNoticeTask(this));
        } else {    // 有网络
            // Below 1000 starts DownloadResumeTask and exactly 1000 starts DownloadFinishTask. A
            // larger value starts neither; the bar's max is 1000.
            if (progress < 1000) {  // 需要同步数据
                // 后台更新下载离线列表 + 准备下载 + 开始下载
                new Thread(new DownloadResumeTask(this)).start();
            } else if (progress == 1000) {  // 已经同步完毕
                new Thread(new DownloadFinishTask(this)).start();
            }
        }
    }
    
    public final void setTitleTextSize(int size) {
        title.setTextSize(size);
    }
    
    public final void setRightTextSize(int size) {
        rightText.setTextSize(size);
    }
    
    public final void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }
    
    // @brief 更新下载百分比
    public final void updateDownloadPercent(int percent) {
        Log.i("===========CommonCell==========", "percent=" + percent);
        
        if (downloadBar != null) {
            downloadBar.setProgress(percent);
        }
        
        if (percentText != null) {
            // percent is in tenths. For example, 537 gives "53.7" and 1000 gives "100.0", which
            // fits in five characters. 3 gives "0.30000000000000004", which is cut to "0.30".
            String percentStr = String.valueOf(percent * 0.1);
            if (percentStr.length() > 5) {
                percentStr = percentStr.substring(0, 4);
            }
            percentText.setText(percentStr + "" + "%");
            
            // 保存下载进度，数值范围为0~1000，下载完成为1000
            SyncLocks.editor.putInt("offline_percent", downloadBar.getProgress()); 
            SyncLocks.editor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards only taps whose source is the cell itself.
        if (v == this) {
            if (clickListener != null) {
                clickListener.onCellClick();
            }
        }
    }
    
    /** Hears a tap on the cell. */
    public interface OnCellClickListener {
        void onCellClick();
    }
}
