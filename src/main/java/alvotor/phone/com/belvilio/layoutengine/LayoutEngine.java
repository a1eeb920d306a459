/*
 * Builds a vertical stack of Android views from a parsed article. setContent stores the content
 * list and the media list, and draw walks the content list in order, turning each text, picture,
 * video, list or sub/superscript item into a view and appending it. Div items become nested
 * vertical LinearLayouts whose own font type can override their children's. Every text view looks
 * up its typeface from the shared TypefaceLoader and takes its size from one of three base sizes,
 * while the ImageLoader is created only when the first picture or video needs it. Tapping a
 * picture opens its link, or an image pager positioned by getImageIndex over the list that
 * getImageUrls derives from the media paths.
 */
package alvotor.phone.com.belvilio.layoutengine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.ImagePagerActivity;
import alvotor.phone.com.belvilio.layoutengine.domain.AudioContent;
import alvotor.phone.com.belvilio.layoutengine.domain.BaseContent;
import alvotor.phone.com.belvilio.layoutengine.domain.DivContent;
import alvotor.phone.com.belvilio.layoutengine.domain.FontContent;
import alvotor.phone.com.belvilio.layoutengine.domain.LayoutEngineContent;
import alvotor.phone.com.belvilio.layoutengine.domain.LiContent;
import alvotor.phone.com.belvilio.layoutengine.domain.PictureContent;
import alvotor.phone.com.belvilio.layoutengine.domain.SubOrSupScriptContent;
import alvotor.phone.com.belvilio.layoutengine.domain.VideoContent;
import alvotor.phone.com.belvilio.model.ArticleMedia;
import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.ScreenUtils;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.image.ImageDisplayOptions;

/**
 * Holds the per-article state that a draw pass reads. Views are built directly in setContent and
 * redraw, while bitmaps arrive later through ImageLoader.
 */
public class LayoutEngine extends LinearLayout {

    public static final String IMAGE_CACHE_PATH = "person/imageloader/cache";
    /**
     * Both typeface keys hold the same name. Only FZ_LANTINGHEI is passed to getTypeface in this
     * class, so every generated text view looks up the same cached typeface.
     */
    private static final String FZ_KAITI = "微软雅黑";

    private static final String FZ_LANTINGHEI = "微软雅黑";
    private static final String blankSpace = "";
    /**
     * 小号字体
     */
    private static final int SMALL_FONT_SIZE = 14;
    /**
     * 默认字体
     */
    private static final int DEFAULT_FONT_SIZE = 16;
    /**
     * 大号字体
     */
    private static final int BIG_FONT_SIZE = 18;
    /**
     * 特大号字体
     */
    private static final int BIG_BIG_FONT_SIZE = 22;
    /**
     * 小号批注
     */
    private static final int SMALL_POSTIL_SIZE = 10;
    /**
     * 默认批注
     */
    private static final int DEFAULT_POSTIL_SIZE = 13;
    /**
     * 大号批注
     */
    private static final int BIG_POSTIL_SIZE = 15;
    /**
     * 特大号批注
     */
    private static final int BIG_BIG_POSTIL_SIZE = 19;
    /**
     * 小号图片描述
     */
    private static final int SMALL_IMG_DESC_SIZE = 10;
    private static final int DEFAULT_IMG_DESC_SIZE = 12;
    private static final int BIG_IMG_DESC_SIZE = 14;
    /**
     * 特大号图片描述
     */
    private static final int BIG_BIG_IMG_DESC_SIZE = 18;
    /**
     * Base size in sp that is multiplied by each FontContent's size factor. With a factor of 1,
     * body text is 16sp. List items and sub/superscript text use this base directly.
     */
    private int currentFontSize = DEFAULT_FONT_SIZE;
    /**
     * Base used only for POSTIL text, 13sp by default.
     */
    private int currentPostilFontSize = DEFAULT_POSTIL_SIZE;
    /**
     * Base used only for IMAGE_DESC_TEXT captions, 12sp by default.
     */
    private int currentImgDescFontSize = DEFAULT_IMG_DESC_SIZE;
    /**
     * Top-level content items stored by setContent and read again by every redraw.
     */
    private List<BaseContent> list;
    private Context context;
    /**
     * Every article medium. getImageUrls filters this list into the pager's URL list, and
     * getImageIndex searches that filtered list.
     */
    private List<ArticleMedia> medias;
    /**
     * Null until the first picture or video needs it. initImageLoader fills this field and options
     * together.
     */
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private TypefaceLoader mTFLoader;
    //是否是夜间模式
    private boolean isNightMode;

    public LayoutEngine(Context context) {
        super(context);
        init(context);
    }

    public LayoutEngine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared setup for both constructors. Children stack top to bottom, the container itself takes
     * no clicks or focus, and the typeface loader is fetched here so text building can look up
     * typefaces.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setClickable(false);
        setFocusable(false);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initTypeface();
    }

    private void initTypeface() {
        mTFLoader = TypefaceLoader.getInstance(context);
    }

    /**
     * Reads whatever the shared TypefaceLoader has cached under typefaceName. Nothing is loaded
     * here.
     */
    public Typeface getTypeface(String typefaceName) {
        Typeface mTypeface = mTFLoader.getTypefaceCache()
                .get(typefaceName);
        return mTypeface;
    }

    /**
     * Called lazily from the picture and video builders. The options name the loading drawable,
     * and they are passed only when displaying pictures.
     */
    private void initImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        options = ImageDisplayOptions.getImageOptions(R.drawable.jiazai2);
    }

    /**
     * An empty list leaves the view as it is. Views are appended rather than replaced, so a second
     * call adds new views below the old ones; redraw is the path that clears first.
     */
    public void setContent(LayoutEngineContent layoutEngineContent) {
        list = layoutEngineContent.getList();
        medias = layoutEngineContent.getMedias();
        if (!list.isEmpty()) {
            draw();
        }
    }

    /**
     * 绘制文章布局
     */
    private void draw() {
        // Each pass starts with night mode off. The night colors below apply only while this flag
        // is true, and div backgrounds only while it is false.
        isNightMode = false;

        // Each item becomes one or more child views, in list order. AudioContent, and any type not
        // tested here, adds nothing.
        for (BaseContent baseContent : list) {
            if (baseContent instanceof FontContent) {
                FontContent fontContent = (FontContent) baseContent;
                // Top-level text passes isContainedInDiv as false, so the BODY_TEXT argument is
                // ignored and the item's own font type decides the style.
                addView(getFontContentView(fontContent, false, FontContent.FontType.BODY_TEXT));
            } else if (baseContent instanceof DivContent) {
                DivContent divContent = (DivContent) baseContent;
                List<BaseContent> divContentList = divContent.getDivContentList();
                LinearLayout div = new LinearLayout(context);
                // The div fills the width, leaves 20dp below itself and centers its content.
                // Nested items are added to the div rather than to this layout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, getPixelByDip(20));
                div.setLayoutParams(params);
                div.setGravity(Gravity.CENTER);
                div.setOrientation(LinearLayout.VERTICAL);

                if ((divContent.getBackgroundColor() != null) && (isNightMode == false)) {//当不是夜间模式加载div的背景色
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so the div color must be in a form Color accepts, such as #RRGGBB.
                    div.setBackgroundColor(Color.parseColor(divContent.getBackgroundColor()));
                }
                // Inside a div, only text, pictures, list items and sub/superscripts produce
                // views. Videos and any other types are dropped.
                for (BaseContent baseContent1 : divContentList) {
                    if (baseContent1 instanceof FontContent) {
                        // A non-null div font type replaces each child's own type. For example, a
                        // QUOTE div renders all of its text as QUOTE.
                        div.addView(getFontContentView((FontContent) baseContent1, true,
                                divContent.getFontType()));
                    } else if (baseContent1 instanceof PictureContent) {
                        div.addView(getImageContentView((PictureContent) baseContent1));
                    } else if (baseContent1 instanceof LiContent) {
                        // The list builder adds one view per entry straight into the div and
                        // returns nothing.
                        addLiContentToDiv(baseContent1, div);
                    } else if (baseContent1 instanceof SubOrSupScriptContent) {
                        div.addView(getScriptText(baseContent1));
                    } else if (baseContent1 instanceof VideoContent) {
                    }
                }
                addView(div);
            } else if (baseContent instanceof PictureContent) {//当下一个content是图片
                PictureContent pictureContent = (PictureContent) baseContent;
                addView(getImageContentView(pictureContent));
            } else if (baseContent instanceof AudioContent) {

            } else if (baseContent instanceof VideoContent) {//处理视频
                VideoContent videoContent = (VideoContent) baseContent;
                addView(getVideoContentView(videoContent));
            } else if (baseContent instanceof LiContent) {//处理li列表
                // Adds the entries directly to this layout, one TextView per string.
                addLiContentToLayout(baseContent);
            } else if (baseContent instanceof SubOrSupScriptContent) {
                addView(getScriptText(baseContent));
            }
        }
    }

    /**
     * Inflates the video item and, when the video has a URL, sizes its cover to the content width,
     * loads the cover and opens the video on tap. With a null URL, the inflated view is returned
     * without sizing, cover or click handling.
     */
    private View getVideoContentView(VideoContent videoContent) {
        // Inflated with no parent, so the layout's root params are not applied; this layout gives
        // the view default params when it is added.
        View videoView = LayoutInflater.from(context).inflate(R.layout.item_video,null);
        ImageView imageView = (ImageView)videoView.findViewById(R.id.iv_article_img);
        String imageUrl = videoContent.getCover();
        Logutils.i("imageUrl",imageUrl);
        final String url = videoContent.getUrl();
        if(url != null){
            if (mImageLoader == null) {
                initImageLoader();
            }
            int videoWidth = videoContent.getWidth();
            int videoHeight = videoContent.getHeight();
            int imageWidth,imageHeight;
            // Width is the screen width less 30 density-scaled pixels. Landscape videos get a
            // fixed 3:2 box: at 1080px and density 3 that is 1080 - 90 = 990 wide and 990/3*2 =
            // 660 high.
            if(videoWidth > videoHeight){//横向的视频
                imageWidth = (int)(ScreenUtils.getScreenWidth(context)-ScreenUtils.getDensity(context)*30);
                imageHeight = (int)((ScreenUtils.getScreenWidth(context)-ScreenUtils.getDensity(context)*30)/3*2);

            }else{//纵向的视频
                imageWidth = (int)(ScreenUtils.getScreenWidth(context)-ScreenUtils.getDensity(context)*30);
                // Portrait and square videos keep their own ratio. A 720x1280 video at width 990
                // gets 990*1280/720 = 1760 high, and equal sides give a square.
                imageHeight = (int)((ScreenUtils.getScreenWidth(context)-ScreenUtils.getDensity(context)*30)*videoHeight/videoWidth);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth,imageHeight);

            imageView.setLayoutParams(params);
            // The cover fills its box and is cropped, whereas pictures are stretched with FIT_XY.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // An empty or null cover leaves a black box. Otherwise the background is cleared and
            // the cover is loaded without the picture options.
            if((!"".equals(imageUrl))&&(imageUrl != null)){
                imageView.setBackgroundColor(0);
                mImageLoader.displayImage(imageUrl,imageView);
            }else{
                imageView.setBackgroundColor(Color.BLACK);//黑色底色
            }
            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "video/*");
                    context.startActivity(intent);
                }
            });
        }
        return videoView;
    }

    /**
     * Ordered lists are numbered from 1, as "1." then "2.". Any other order type gets a "·"
     * bullet. Each entry is selectable, uses the base font size and the shared typeface, and is
     * added to this layout.
     */
    private void addLiContentToLayout(BaseContent baseContent) {
        TextView liText;
        LiContent liContent = (LiContent) baseContent;
        List<String> liStrings = liContent.getLiStrings();
        if (liContent.getOrderType() == LiContent.OrderType.OL) {
            for (int i = 0; i < liStrings.size(); i++) {
                liText = new TextView(context);
                liText.setTextIsSelectable(true);
                liText.setText((i + 1) + "." + liStrings.get(i));
                liText.setTextSize(currentFontSize * 1);
                liText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // setLineSpacing adds 4px and multiplies by 1.4, the same spacing most text in
                // this class uses.
                liText.setLineSpacing(4, 1.4f);
                liText.setTypeface(getTypeface(FZ_LANTINGHEI));
                if (isNightMode == true) {
                    liText.setTextColor(getResources().getColor(R.color.night_details));
                }
                addView(liText);
            }
        } else {
            for (int i = 0; i < liStrings.size(); i++) {
                liText = new TextView(context);
                liText.setTextIsSelectable(true);
                liText.setText("·" + liStrings.get(i));
                liText.setTextSize(currentFontSize * 1);
                liText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                liText.setLineSpacing(4, 1.4f);
                liText.setTypeface(getTypeface(FZ_LANTINGHEI));
                if (isNightMode == true) {
                    liText.setTextColor(getResources().getColor(R.color.night_details));
                }
                addView(liText);
            }
        }
    }
    /**
     * 当div中有Li标签的时候
     *
     * @param baseContent BaseContent
     * @param div         LinearLayout
     */
    private void addLiContentToDiv(BaseContent baseContent, LinearLayout div) {
        TextView liText;
        LiContent liContent = (LiContent) baseContent;
        List<String> liStrings = liContent.getLiStrings();
        // Follows the same numbering and bullet rules as addLiContentToLayout, but each entry is
        // added to the given div and so sits under the div's background.
        if (liContent.getOrderType() == LiContent.OrderType.OL) {
            for (int i = 0; i < liStrings.size(); i++) {
                liText = new TextView(context);
                liText.setTextIsSelectable(true);
                liText.setText((i + 1) + "." + liStrings.get(i));
                liText.setTextSize(currentFontSize * 1);
                liText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                liText.setLineSpacing(4, 1.4f);
                liText.setTypeface(getTypeface(FZ_LANTINGHEI));
                if (isNightMode == true) {
                    liText.setTextColor(getResources().getColor(R.color.night_details));
                }
                div.addView(liText);
            }
        } else {
            for (int i = 0; i < liStrings.size(); i++) {
                liText = new TextView(context);
                liText.setTextIsSelectable(true);
                liText.setText("·" + liStrings.get(i));
                liText.setTextSize(currentFontSize * 1);
                liText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                liText.setLineSpacing(4, 1.4f);
                liText.setTypeface(getTypeface(FZ_LANTINGHEI));
                if (isNightMode == true) {
                    liText.setTextColor(getResources().getColor(R.color.night_details));
                }
                div.addView(liText);
            }
        }
    }
    /**
     * 将sub和 sup得到的SapanableString转化为TextView
     *
     * @param baseContent BaseContent
     * @return TextView
     */
    private TextView getScriptText(BaseContent baseContent) {
        // The spannable already carries the sub/superscript spans. This method only applies the
        // base size, left alignment, line spacing and typeface.
        SubOrSupScriptContent scriptContent = (SubOrSupScriptContent) baseContent;
        TextView scriptText = new TextView(context);
        scriptText.setTextIsSelectable(true);
        scriptText.setTextSize(currentFontSize * 1);
        scriptText.setText(scriptContent.getSpanableString());
        scriptText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        scriptText.setLineSpacing(4, 1.4f);
        scriptText.setTypeface(getTypeface(FZ_LANTINGHEI));
        if (isNightMode == true) {
            scriptText.setTextColor(getResources().getColor(R.color.night_details));
        }
        return scriptText;
    }

    @NonNull
    private ImageView getImageContentView(final PictureContent pictureContent) {
        int imgWidth = pictureContent.getWidth();
        int imgHeight = pictureContent.getHeight();
        ImageView imageView = new ImageView(context);
        int width = ScreenUtils.getScreenWidth(context)
                - Utils.dip2px(context, 30);
        // Keeps the picture's aspect ratio at the content width. If 30dp is 90px on a 1080px
        // screen, an 800x600 picture gets 990 wide and 990*600/800 = 742 high, using integer
        // division. FIT_XY then stretches the bitmap to exactly that box.
        int height = width * imgHeight / imgWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                height);
        params.gravity = Gravity.CENTER;
        params.bottomMargin = getPixelByDip(15);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        // The light gray fill shows until the image arrives.
        imageView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        if (mImageLoader == null) {
            initImageLoader();
        }
        final String imageUrl = pictureContent.getImgUrl();
        mImageLoader.displayImage(imageUrl, imageView, options);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picture with a link opens that link with ACTION_VIEW. Otherwise the pager
                // opens at this picture's position among the non-video media; both the index and
                // the URL list are computed at tap time from the stored medias.
                if(!TextUtils.isEmpty(pictureContent.getaUrl())){//可以跳转
                    Uri uri = Uri.parse(pictureContent.getaUrl());
                    Intent aIntent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(aIntent);
                }else{
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_index", getImageIndex(imageUrl));
                    intent.putExtra("image_urls", getImageUrls(medias));
                    context.startActivity(intent);
                }
            }
        });
        return imageView;
    }

    /**
     * Matches on the tail of each URL. Anything after the last '@' is cut, then the part from the
     * last '/' onward is searched for in imageUrl. For "p/123.jpg@200w" the key is "/123.jpg". The
     * first match wins, and no match gives 0, the first page.
     */
    public int getImageIndex(String imageUrl) {
        int index = 0;
        // Counted over the pictures of getImageUrls (no videos), so the index is a page of the pager.
        List<String> imageUrls = getImageUrls(medias);
        for (int i = 0; i < imageUrls.size(); i++) {
            String media = imageUrls.get(i);
            String imageId;
            // Every entry contains '/', because getImageUrls prefixes each path with a base ending
            // in '/', so lastIndexOf('/') always finds one.
            if (media.contains("@")) {
                media = media.substring(0, media.lastIndexOf('@'));
                imageId = media.substring(media.lastIndexOf('/'), media.length());
            } else {
                imageId = media.substring(media.lastIndexOf('/'), media.length());
            }
            if (imageUrl.contains(imageId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Keeps each medium with a non-empty path whose suffix is neither .mp4 nor .flv in any letter
     * case. Each kept path is prefixed with the media base URL, and input order is preserved.
     */
    public ArrayList<String> getImageUrls(List<ArticleMedia> medias) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        String suffix;
        for (ArticleMedia media : medias) {
            // The suffix runs from the last '.' to the end. A path without '.' gets an empty
            // suffix, so it is not taken for video.
            suffix = media.getPath().lastIndexOf('.') < 0 ? "" : media.getPath().substring(media.getPath().lastIndexOf('.'), media.getPath().length());
            // Anything after the last '@' is dropped before the video test. For example,
            // "clip.MP4@x" gives ".MP4@x", then ".MP4", which equalsIgnoreCase excludes.
            if (suffix.contains("@")) {
                suffix = suffix.substring(0, suffix.lastIndexOf('@'));
            }
            // Only non-video media are listed, so the indices here are relative to images only,
            // as getImageIndex counts them.
            if (!TextUtils.isEmpty(media.getPath()) && !".mp4".equalsIgnoreCase(suffix) && !".flv".equalsIgnoreCase(suffix)) {
                imageUrls.add("http://media.example/"+media.getPath());
            }
        }
        return imageUrls;
    }
    /**
     * @param fontContent      文本数据BEAN
     * @param isContainedInDiv 是否包含在div中
     * @param fontTypeComeFromDiv div样式的类型
     */
    private View getFontContentView(FontContent fontContent, boolean isContainedInDiv,
                                    FontContent.FontType fontTypeComeFromDiv) {//div中样式是否作用fontcontent
        TextView tv;
        FontContent.FontType fontType = fontContent.getFontType();
        // The div's font type overrides the item's own type only when the item sits in a div and
        // the div set a type. Otherwise the item's own type picks the branch below.
        if ((isContainedInDiv == true) && (fontTypeComeFromDiv != null)) {
            fontType = fontTypeComeFromDiv;
        }
        // Each branch builds a new view. Text size is the item's size factor times a base:
        // currentFontSize for most types, currentPostilFontSize for POSTIL and
        // currentImgDescFontSize for captions. On body text, a factor of 1 gives 16sp and a factor
        // of 2 gives 32sp.
        switch (fontType) {
            case BODY_TEXT:
                //当正文类型包含text-align时
                if (fontContent.getTextAlign() != null) {
                    // With text-align set, the text goes into a plain TextView that fills its
                    // parent and leaves 15dp below.
                    tv = new TextView(context);
                    LinearLayout.LayoutParams bodyTextparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    bodyTextparams.bottomMargin = getPixelByDip(15);
                    tv.setLayoutParams(bodyTextparams);
                    String bodyHtmlText = fontContent.getContent();
                    tv.setTextSize(fontContent.getSize() * currentFontSize);
                    tv.setTextColor(Color.parseColor(fontContent.getColor()));
                    tv.setText(bodyHtmlText);
                    tv.setTextIsSelectable(true);
                    tv.setLineSpacing(4, 1.4f);
                    tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                    // The night color is set after the content color so that it overrides it. This
                    // pattern repeats in every branch.
                    if (isNightMode == true) {
                        tv.setTextColor(getResources().getColor(R.color.night_details));
                    }
                    // equals is case-sensitive, so "Center" matches none of these and the default
                    // gravity stays.
                    if (fontContent.getTextAlign().equals("center")) {
                        tv.setGravity(Gravity.CENTER);
                    } else if (fontContent.getTextAlign().equals("left")) {
                        tv.setGravity(Gravity.LEFT);
                    } else if (fontContent.getTextAlign().equals("right")) {
                        tv.setGravity(Gravity.RIGHT);
                    }
                } else {//不包含text-align时
                    // Without text-align, the text goes into CBAlignTextView instead, prefixed
                    // with blankSpace, with the same params and spacing as the branch above.
                    tv = new CBAlignTextView(context);
                    tv.setTextIsSelectable(true);
                    LinearLayout.LayoutParams bodyTextparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    bodyTextparams.bottomMargin = getPixelByDip(15);
                    tv.setLayoutParams(bodyTextparams);
                    String bodyHtmlText = fontContent.getContent();
                    tv.setTextSize(fontContent.getSize() * currentFontSize);
                    tv.setTextColor(Color.parseColor(fontContent.getColor()));
                    tv.setText(blankSpace + bodyHtmlText);
                    tv.setLineSpacing(4, 1.4f);
                    tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                    if (isNightMode == true) {
                        tv.setTextColor(getResources().getColor(R.color.night_details));
                    }
                }
                return tv;
            // Titles wrap their content with 10dp above and below. They are bolded through the
            // paint's fake bold, so the shared typeface stays in use.
            case BOLD_TITLE://加粗副标题
                tv = new TextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.getPaint().setFakeBoldText(true);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = getPixelByDip(10);
                params.topMargin = getPixelByDip(10);
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                tv.setLayoutParams(params);
                return tv;
            case BOLD_BODY_TEXT://加粗正文
                tv = new CBAlignTextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(blankSpace + fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.getPaint().setFakeBoldText(true);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                return tv;
            // Captions size from currentImgDescFontSize, so a factor of 1 gives 12sp. They use
            // 10px extra line spacing with multiplier 1 and 15dp padding above and below.
            case IMAGE_DESC_TEXT://图片描述
                tv = new TextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentImgDescFontSize);
                tv.setLineSpacing(10, 1f);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                tv.setGravity(Gravity.LEFT);
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setPadding(0, getPixelByDip(15), 0, getPixelByDip(15));
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                return tv;
            // INTRODUCTION_TEXT, EDITORNOTE, FOREWORD, QUOTE and DIRECTION build identical views:
            // a CBAlignTextView with 20dp bottom padding and the content's own color and size.
            case INTRODUCTION_TEXT://导语
                tv = new CBAlignTextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(blankSpace + fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                tv.setPadding(0, 0, 0, getPixelByDip(20));
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                return tv;
            case EDITORNOTE://编者按
                tv = new CBAlignTextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(blankSpace + fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                tv.setPadding(0, 0, 0, getPixelByDip(20));
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                return tv;
            case FOREWORD://序言
                tv = new CBAlignTextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(blankSpace + fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                tv.setPadding(0, 0, 0, getPixelByDip(20));
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                return tv;
            case QUOTE://引语
                tv = new CBAlignTextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(blankSpace + fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                tv.setPadding(0, 0, 0, getPixelByDip(20));
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                return tv;
            case DIRECTION://专栏角标
                tv = new CBAlignTextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(blankSpace + fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                tv.setPadding(0, 0, 0, getPixelByDip(20));
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                return tv;
            // Postil text ignores the content color and uses a fixed color unless night mode
            // replaces it. Its margins are 10dp on every side, and its size comes from the postil
            // base.
            case POSTIL://批注
                tv = new CBAlignTextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(blankSpace + fontContent.getContent());
                tv.setTextColor(Color.parseColor("#005599"));    //色值
                tv.setTextSize(fontContent.getSize() * currentPostilFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));
                LinearLayout.LayoutParams bgInfoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                bgInfoParams.setMargins(getPixelByDip(10), getPixelByDip(10), getPixelByDip(10), getPixelByDip(10));
                tv.setLayoutParams(bgInfoParams);
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }

                return tv;
            // Interviewer names are fake-bold and not indented, unlike the question and answer
            // text below.
            case INTERVIEWER://采访者
                TextView interviewer = new TextView(context);
                interviewer.setTextIsSelectable(true);
                interviewer.getPaint().setFakeBoldText(true);
                interviewer.setText(fontContent.getContent());
                interviewer.setTextColor(Color.parseColor(fontContent.getColor()));
                interviewer.setTextSize(fontContent.getSize() * currentFontSize);
                interviewer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                interviewer.setLineSpacing(4, 1.4f);
                interviewer.setTypeface(getTypeface(FZ_LANTINGHEI));
                if (isNightMode == true) {
                    interviewer.setTextColor(getResources().getColor(R.color.night_details));
                }
                return interviewer;
            // Questions and answers share one view. toDBC first turns full-width characters into
            // half-width ones, then Html.fromHtml parses the result behind eight &nbsp; entities,
            // which form an indent. This text is not made selectable.
            case QUESTION://问答中的问题
            case ANSWER://问答中的回答
                TextView interviewText = new TextView(context);
                interviewText.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + toDBC(fontContent.getContent())));
                interviewText.setTextColor(Color.parseColor(fontContent.getColor()));
                interviewText.setTextSize(fontContent.getSize() * currentFontSize);
                interviewText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                interviewText.setLineSpacing(4, 1.4f);
                interviewText.setTypeface(getTypeface(FZ_LANTINGHEI));
                interviewText.setPadding(0, 0, 0, getPixelByDip(20));
                if (isNightMode == true) {
                    interviewText.setTextColor(getResources().getColor(R.color.night_details));
                }
                return interviewText;
            // Background information matches the quote-style branches in text and spacing but uses
            // 10dp margins on every side instead of bottom padding.
            case BG_INFORMATION://背景资料
                tv = new CBAlignTextView(context);
                tv.setTextIsSelectable(true);
                tv.setText(blankSpace + fontContent.getContent());
                tv.setTextColor(Color.parseColor(fontContent.getColor()));
                tv.setTextSize(fontContent.getSize() * currentFontSize);
                tv.setLineSpacing(4, 1.4f);
                tv.setTypeface(getTypeface(FZ_LANTINGHEI));

                LinearLayout.LayoutParams bgInfoTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bgInfoTextParams.setMargins(getPixelByDip(10), getPixelByDip(10), getPixelByDip(10), getPixelByDip(10));
                tv.setLayoutParams(bgInfoTextParams);
                if (isNightMode == true) {
                    tv.setTextColor(getResources().getColor(R.color.night_details));
                }
                return tv;
            // The content is parsed as HTML, and LinkMovementMethod makes its links tappable.
            // Selection is switched off for this type.
            case BODY_WITH_STYLE:
                TextView textView = new TextView(context);
                textView.setTextIsSelectable(false);
                textView.setTextColor(Color.parseColor(fontContent.getColor()));
                textView.setTextSize(fontContent.getSize() * currentFontSize);
                textView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + toDBC(fontContent.getContent())));
                textView.setLineSpacing(4, 1.4f);
                textView.setTypeface(getTypeface(FZ_LANTINGHEI));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                if (isNightMode == true) {
                    textView.setTextColor(getResources().getColor(R.color.night_details));
                }
                LinearLayout.LayoutParams bodyTextparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                bodyTextparams.bottomMargin = getPixelByDip(15);
                textView.setLayoutParams(bodyTextparams);
                return textView;
        }
        // Reached only when the resolved font type matches none of the cases above.
        return null;
    }

    /**
     * Every dp margin and padding in this class goes through this conversion with this view's
     * context.
     */
    private int getPixelByDip(int dip) {
        return Utils.dip2px(context, dip);
    }

    public void updateFontSize() {
    }

    /**
     * Clears every child and rebuilds from the list and medias stored by the last setContent, with
     * draw resetting night mode along the way.
     */
    public void redraw() {
        removeAllViews();//清空这个View中的所有元素
        draw();
    }
    /**
     * 全角转换为半角
     *
     * @param input String.
     * @return 半角字符串.
     */
    public static String toDBC(String input) {
        char c[] = input.toCharArray();
        // Maps the ideographic space U+3000 (12288) to an ASCII space, and shifts the full-width
        // forms U+FF01 to U+FF5E (65281 to 65374) down by 65248 to ASCII 33 to 126. For example,
        // full-width 'Ａ' (65313) becomes 'A' (65), and all other characters pass through
        // unchanged.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
    /**
     * 半角转全角
     */
    public static String ToSBC(String input) {
        char c[] = input.toCharArray();
        // Performs the reverse mapping. A space becomes U+3000, and every other char below octal
        // 177 (127) is raised by 65248, so 'A' (65) becomes 65313. Chars from 127 upward,
        // including full-width ones, are left unchanged.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
    /**
     * 将【】和！替换为半角符号，并去掉『』
     *
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str)
            throws PatternSyntaxException {
        // The three replacements are plain characters, so replaceAll treats them literally. The
        // character class then removes every 『 and 』, and trim drops outer whitespace, so "【x】！『y』
        // " gives "[x]!y".
        String tag = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!");
        String regEx = "[『』]"; // 清除掉奇怪的符号
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(tag);
        return m.replaceAll("").trim();
    }
}
