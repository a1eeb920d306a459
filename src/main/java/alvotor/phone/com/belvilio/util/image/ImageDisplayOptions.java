package alvotor.phone.com.belvilio.util.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How the image loader shows a remote picture: the given placeholder while loading and on failure, cached. */
public class ImageDisplayOptions {
    public static DisplayImageOptions getImageOptions(int placeholder) {
        // One placeholder covers loading, an empty URI and a failure. Pictures are cached both in
        // memory and on disk.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
