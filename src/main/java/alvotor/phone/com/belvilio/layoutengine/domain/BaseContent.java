package alvotor.phone.com.belvilio.layoutengine.domain;

/** One block of a parsed article, in reading order; LayoutEngine turns each kind into views. */
public class BaseContent {
}
