package alvotor.phone.com.belvilio.layoutengine.domain;

/** An audio block; LayoutEngine shows nothing for it yet. */
public class AudioContent extends BaseContent {
}
