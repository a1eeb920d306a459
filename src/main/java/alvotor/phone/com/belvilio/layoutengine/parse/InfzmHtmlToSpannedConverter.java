/*
 * Turns an HTML-like article string into an ordered list of layout content objects by acting as
 * the SAX content handler for the given reader. startElement and endElement send each tag to
 * start/end handlers, which set open-tag flags and the current style fields, while characters
 * appends text to one shared buffer. Whether a tag opens a fresh buffer, or its end clears the
 * buffer and resets style, depends on the tag and on whether a p or h element is open. Style comes
 * from the first class name looked up in a local CSS mapping read as JSON, or else from inline
 * style. When a block ends, the buffer and current style are copied into a FontContent that goes
 * to the result list or to the open div. Images, video, lists, divs and super/subscripts become
 * their own entries, and nothing is parsed until convert runs.
 */
package alvotor.phone.com.belvilio.layoutengine.parse;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alvotor.phone.com.belvilio.global.PersonApplication;
import alvotor.phone.com.belvilio.layoutengine.domain.BaseContent;
import alvotor.phone.com.belvilio.layoutengine.domain.DivContent;
import alvotor.phone.com.belvilio.layoutengine.domain.FontContent;
import alvotor.phone.com.belvilio.layoutengine.domain.FontContent.FontStyle;
import alvotor.phone.com.belvilio.layoutengine.domain.FontContent.FontType;
import alvotor.phone.com.belvilio.layoutengine.domain.LiContent;
import alvotor.phone.com.belvilio.layoutengine.domain.LiContent.OrderType;
import alvotor.phone.com.belvilio.layoutengine.domain.PictureContent;
import alvotor.phone.com.belvilio.layoutengine.domain.SubOrSupScriptContent;
import alvotor.phone.com.belvilio.layoutengine.domain.VideoContent;
import alvotor.phone.com.belvilio.util.ArticleCssStyleUtils;
import alvotor.phone.com.belvilio.util.Logutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class InfzmHtmlToSpannedConverter implements ContentHandler {
	private static final String TAG = "HtmlToSpannedConverter";
	private String mSource; // 需要解析的原字符串

	private XMLReader mReader; // XML解析工具
	private StringBuffer content; // 要显示的文本内容
	private String videoSrc = null; // 视频的url
	/**
	 * Open-tag flags: each start handler sets its own flag and the matching end handler clears it.
	 * They are plain booleans, not depth counts, so the first closing tag of a kind clears the
	 * flag even when the same tag is nested.
	 */
	private boolean startI, startP, startH, startLi, startOL, startUL, startA,
			startSub, startSup, startQ, startB, startBr, startSpan,
			startVideo, startElement;
	private FontContent.FontType fontType = FontContent.FontType.BODY_TEXT; // 字体类型
	private String link; // a标签的链接
	private SubOrSupScriptContent scriptContent;
	private String imgUrl;
	private String imgHeight;
	private String imgWidth;
	private float fontRate;
	private String fontColor;
	private String fontWeight;
	private String fontFamily;
	private float paddingRight, paddingLeft, paddingTop, paddingBottom;
	private FontStyle fontStyle;
	private float lineHeight;
	private String textAlign;
	/**
	 * Result list, filled in document order. Nothing in this class clears it, so each call to
	 * convert adds to the same list.
	 */
	private List<BaseContent> list = new ArrayList<BaseContent>();
	/**
	 * Set only while a div is open. Paragraph text and pictures go into it instead of into list,
	 * and endDiv adds it to list as one entry.
	 */
	private DivContent divContent = null;
	private boolean startDiv;
	private String backgroundColor;
	private LiContent liContent = null;
	private VideoContent videoContent = null;
	/**
	 * The parser is assigned to an XMLReader field, so it is a reader; the source is only parsed
	 * when convert is called.
	 */
	public InfzmHtmlToSpannedConverter(String source, Parser parser) {
		this.mSource = source;
		mReader = parser;
	}

	/**
	 * Dropping the buffer makes characters ignore text until a later tag opens a new one. Padding,
	 * font family and line height are not reset here, so they carry over to later blocks.
	 */
	private void clear() {
		content = null;
		setDefaultFontConfig();
	}

	/**
	 * Defaults used by every block without its own styling. handleFontStyle calls this first, so
	 * p, div and span never inherit colour, size or alignment from an earlier element.
	 */
	private void setDefaultFontConfig() {
		fontType = FontType.BODY_TEXT;
		fontRate = 1;
		fontColor = "#333333";
		backgroundColor = "#ffffff";
		fontStyle = FontStyle.NONE;
		textAlign = null;
	}

	/**
	 * Registers this object as the handler before parsing, so all SAX callbacks below run
	 * synchronously inside the parse call.
	 */
	public List<BaseContent> convert() {
		mReader.setContentHandler(this);
		try {
			// I/O and SAX errors are rethrown unchecked, so a malformed source ends the conversion
			// with nothing returned.
			mReader.parse(new InputSource(new StringReader(mSource)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	@Override
	public void setDocumentLocator(Locator locator) {

	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {

	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Only ever written here and in endElement, as a marker that some element is currently
		// being handled.
		startElement = true;
		Logutils.i(TAG, "startElement----->" + localName);
		try {
			// The tag handler runs before the buffer decision below. Flags such as startP or
			// startSup for this very tag are already set, and any markup the handler appends lands
			// in the buffer that existed before the decision.
			handleStartTag(localName, attributes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 行内标签在p或h标签内时沿用当前的content, 其余标签开始新的content
		if (!"span".equalsIgnoreCase(localName) || (!startP || content == null)) {
			if (!startSup && !startSub) {
				if (!"br".equalsIgnoreCase(localName)) {
					if (!"a".equalsIgnoreCase(localName)
							|| (!startP && !startH) || content == null) {
						if (!"strong".equalsIgnoreCase(localName) || !startH) {
							if (!"b".equalsIgnoreCase(localName) || !startP) {
								if (!"b".equalsIgnoreCase(localName) || !startH) {
									if (!"span".equalsIgnoreCase(localName)
											|| !startH) {
										if (!"strong".equalsIgnoreCase(localName)
												|| !startP) {
											if (!"tel".equalsIgnoreCase(localName)
													|| !startP) {
												if (!"img"
														.equalsIgnoreCase(localName)) {
													if (!"i".equalsIgnoreCase(localName)) {
														// Reached unless the tag is br, img or i, arrives
														// inside sup/sub, is b, strong, span or tel inside a
														// p, is b, strong or span inside an h, or is a
														// non-null-buffer a or span inside a p/h. For
														// example, a p opens a fresh buffer, but a b inside
														// that p keeps appending to the paragraph's text.
														content = new StringBuffer();
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logutils.i(TAG, "endElement------->" + localName);
		// The end handler runs first, so a block's text is emitted before clear() below drops the
		// buffer. endP also resets startP before the check, which means the closing p itself is
		// always cleared.
		handleEndTag(localName);
		// 行内标签在p或h标签内结束时不清空content
		if (!"font".equalsIgnoreCase(localName) || !startP) {
			if (!"br".equalsIgnoreCase(localName)) {
				if (!"strong".equalsIgnoreCase(localName) || !startH) {
					if (!"b".equalsIgnoreCase(localName) || !startH) {
						if (!"span".equalsIgnoreCase(localName) || !startH) {
							if (!"span".equalsIgnoreCase(localName)
									|| !startP) {
								if (!"b".equalsIgnoreCase(localName) || !startP) {
									if (!"strong".equalsIgnoreCase(localName)
											|| !startP) {
										if (!"tel".equalsIgnoreCase(localName)
												|| !startP) {
											if (!"img".equalsIgnoreCase(localName)) {
												if (!"a".equalsIgnoreCase(localName)) {
													if (!"i".equalsIgnoreCase(localName) && (!startP
															|| !"sub".equalsIgnoreCase(localName) && !"sup".equalsIgnoreCase(localName))) {
														// Runs unless the tag is br, img, a or i, or is
														// font, b, strong, span, tel, sub or sup inside a p,
														// or b, strong or span inside an h. Inline tags
														// inside a paragraph therefore leave its text and
														// style alone.
														clear();
														startElement = false;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		Logutils.i(TAG, "characters------>" + new String(ch, start, length));
		// Text outside any open buffer, such as whitespace between blocks, is dropped.
		if (content != null) {
			String string = new String(ch, start, length);
			String regEx = "(?i)[a-z]";
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(string);
			if (!matcher.find()) {// 不含英文字母时去掉所有空白字符
				// Each SAX chunk is judged on its own. For example, " 中文 内容 " becomes "中文内容",
				// while "hello world" keeps its space because it holds a Latin letter.
				string = string.replaceAll("\\s*", "");
			}
			Logutils.i(TAG, "" + string.length());
			content.append(string);
		}
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {

	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {

	}

	@Override
	public void skippedEntity(String name) throws SAXException {

	}

	private void handleStartTag(String tag, Attributes attributes)
			throws JSONException {
		// Dispatches on the tag name, ignoring case. Names with no branch, and the empty handlers,
		// only affect the buffer logic in startElement and endElement.
		if (tag.equalsIgnoreCase("br")) { // <br>表示换行
			startBr = true;
		} else if (tag.equalsIgnoreCase("p")) {
			startP(tag, attributes);
		} else if (tag.equalsIgnoreCase("div")) {
			startDiv(tag, attributes);
		} else if (tag.equalsIgnoreCase("em")) {
			startEm();
		} else if (tag.equalsIgnoreCase("b")) {
			startB(tag, attributes);
		} else if (tag.equalsIgnoreCase("strong")) {
			startStrong();
		} else if (tag.equalsIgnoreCase("cite")) {
			startCite();
		} else if (tag.equalsIgnoreCase("dfn")) {
			startDfn();
		} else if (tag.equalsIgnoreCase("i")) {
			startI();
		} else if (tag.equalsIgnoreCase("big")) {
			startBig();
		} else if (tag.equalsIgnoreCase("small")) {
			startSmall();
		} else if (tag.equalsIgnoreCase("font")) {
			startFont();
		} else if (tag.equalsIgnoreCase("blockquote")) {
			startBlockQuote();
		} else if (tag.equalsIgnoreCase("tt")) {
			startTT();
		} else if (tag.equalsIgnoreCase("a")) {
			startA(attributes);
		} else if (tag.equalsIgnoreCase("u")) {
			startU();
		} else if (tag.equalsIgnoreCase("sup")) {
			startSup();
		} else if (tag.equalsIgnoreCase("sub")) {
			startSub();
		} else if (tag.equalsIgnoreCase("img")) {
			startImg(attributes);
		} else if (tag.equalsIgnoreCase("division")
				|| tag.equalsIgnoreCase("float")) {
			// 不处理
		} else if (tag.equalsIgnoreCase("video")) {
			startVideo(attributes);
		} else if (tag.equalsIgnoreCase("source")) {
			// The URL goes to the video started by the enclosing video tag. A source outside a
			// video only records videoSrc.
			videoSrc = attributes.getValue("", "src");
			if(videoContent != null && videoSrc != null)
				videoContent.setUrl(videoSrc);
		} else if (tag.equalsIgnoreCase("audio")) {
			startAudio();
		} else if (tag.equalsIgnoreCase("ad")) {
			startAd();
		} else if (tag.equalsIgnoreCase("widget")) {

		} else if (tag.equalsIgnoreCase("span")) {
			startSpan(tag, attributes);
		} else if (tag.equalsIgnoreCase("li")) {
			startLi();
		} else if (tag.equalsIgnoreCase("ul")) {
			startUl();
		} else if (tag.equalsIgnoreCase("ol")) {
			startOl();
		} else if (tag.equalsIgnoreCase("cr")) {
			startCr();
		} else if (tag.equalsIgnoreCase("q")) {
			startQ();
		} else if (tag.length() == 2
				&& Character.toLowerCase(tag.charAt(0)) == 'h'
				&& tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
			// Matches h1 to h6, but startParseLocalConfig gives the bold-title type only to h1 to
			// h5.
			startH(tag);
		} else if (tag.equalsIgnoreCase("tel")) {
			startTel();
		}
	}

	private void startTel() {

	}

	private void startP(String tag, Attributes attributes) throws JSONException {
		startP = true; // 表示接下来的到p结束中间的文本属于本段落
	
		// Resets style to defaults and then applies the p tag's class or inline style, so each
		// paragraph starts from a clean style.
		handleFontStyle(tag, attributes);
	}

	private void startDiv(String tag, Attributes attributes)
			throws JSONException {
		startDiv = true;
		// A new DivContent replaces any one still held, and only the div held when a div ends is
		// added to list.
		divContent = new DivContent();
		handleFontStyle(tag, attributes);
	}

	private void startEm() {

	}

	/**
	 * The marker is written into the text so the renderer can style the span. Outside a p or h,
	 * startElement then replaces the buffer, so the marker does not reach the emitted text.
	 */
	private void startB(String tag, Attributes attributes) throws JSONException {
		startB = true;
		if (content != null) {
			content.append("<b>");
		}
		fontType = FontType.BODY_WITH_STYLE;
	}

	private void startStrong() {
		// Only the size ratio changes; the new value lasts until the next style reset.
		fontRate = 1.1f;
	}

	private void startCite() {
	}

	private void startDfn() {
	}

	/**
	 * Inside a p the paragraph buffer is appended to directly. Elsewhere a buffer is created if
	 * needed, because startElement never opens one for i and the text must still be collected.
	 */
	private void startI() {
		startI = true;
		if (startP) {
			content.append("<i>");
		} else {
			if (content == null) {
				content = new StringBuffer();
			}
			content.append("<i>");
		}
		fontType = FontType.BODY_WITH_STYLE;
	}

	private void startBig() {
	}

	private void startSmall() {
	}

	private void startFont() {
	}

	private void startBlockQuote() {
	}

	private void startTT() {
	}

	/**
	 * The href is only read, and the anchor markup only written, when a buffer exists. endImg uses
	 * link to attach the URL to a picture inside the anchor.
	 */
	private void startA(Attributes attributes) {
		startA = true;
		if (content != null) {
			content.append("<a ");
			link = attributes.getValue("", "href");
			content.append("href=\"").append(link).append("\">");
		}
		fontType = FontType.BODY_WITH_STYLE;
	}

	private void startU() {
	}

	/**
	 * The start offset is the buffer length before the script text. Inside a p, for "H" then sup
	 * "2", the offset is 1 and the buffer becomes "H2" by endSup.
	 */
	private void startSup() {
		startSup = true;
		scriptContent = new SubOrSupScriptContent(false);
		scriptContent.setScriptStart(content == null ? 0 : content.length());
	}

	private void startSub() {
		startSub = true;
		scriptContent = new SubOrSupScriptContent(true);
		scriptContent.setScriptStart(content == null ? 0 : content.length());
	}

	/**
	 * Only stores the attributes; endImg builds the picture when the tag closes.
	 */
	private void startImg(Attributes attributes) {
		imgWidth = attributes.getValue("", "width");
		imgHeight = attributes.getValue("", "height");
		imgUrl = attributes.getValue("", "src");
	}

	private void startVideo(Attributes attributes) {
		startVideo = true;
		// Width and height go through Integer.valueOf, so a video without numeric width and height
		// attributes throws NumberFormatException.
		int width = Integer.valueOf(attributes.getValue("width"));
		int height = Integer.valueOf(attributes.getValue("height"));
		String placeHolder = attributes.getValue("poster");
		// While a video is still held, a second video start does not replace it, so its size and
		// poster are ignored.
		if(videoContent == null) {
		videoContent = new VideoContent();
		videoContent.setWidth(width);
		videoContent.setHeight(height);
		videoContent.setCover(placeHolder);
		}
	}

	private void startAudio() {
	}

	private void startAd() {
	}

	private void startSpan(String tag, Attributes attributes)
			throws JSONException {
		startSpan = true;
		// Inside an anchor the span's class and style are not applied, so the link text keeps the
		// style already in effect.
		if (!startA) {
			handleFontStyle(tag, attributes);
		}
	}

	/**
	 * Each list gets a fresh LiContent that endLi fills and endUl adds to list.
	 */
	private void startUl() {
		startUL = true;
		liContent = new LiContent();
		liContent.setOrderType(OrderType.UL);
	}

	private void startOl() {
		startOL = true;
		liContent = new LiContent();
		liContent.setOrderType(OrderType.OL);
	}

	private void startLi() {
		startLi = true;
	}

	private void startCr() {
	}

	private void startQ() {
		startQ = true;
	}

	private void startH(String tag) throws JSONException {
		startH = true;
		// Headings are styled only from the local mapping stored under the tag name itself, for
		// example "h2".
		String config = ArticleCssStyleUtils.getClassMapping(
				PersonApplication.context, tag);
		startParseLocalConfig(tag, config);
	}

	/**
	 * 解析本地样式配置, 设置字体相关属性
	 * 
	 * @param tag
	 * @param config
	 * @throws JSONException
	 */
	private void startParseLocalConfig(String tag, String config) throws JSONException {
		// Each key is applied as soon as it is read. If a later key fails, the fields set before
		// it keep their new values, because every exception is caught below.
		try {
			JSONObject localStyle = new JSONObject(config);
			if (localStyle.has("text-align")) {
				textAlign = localStyle.getString("text-align");
			}
			if (localStyle.has("padding")) {
				JSONArray ja = localStyle.getJSONArray("padding");
				// padding is read as CSS orders it: [top, right, bottom, left].
				paddingRight = (float) ja.getDouble(1);
				paddingLeft = (float) ja.getDouble(3);
				paddingTop = (float) ja.getDouble(0);
				paddingBottom = (float) ja.getDouble(2);
			}
			if (localStyle.has("background-color")) {
				String mColor = localStyle.getString("background-color");
				backgroundColor = mColor;
				// Background and font colour are copied to the div only for the div's own style,
				// not for a paragraph inside it, so nested paragraphs do not overwrite the div's
				// colours.
				if (startDiv && !startP && divContent != null) {
					divContent.setBackgroundColor(mColor);
				}
			}
			if (localStyle.has("color")) {
				fontColor = localStyle.getString("color");
				if (startDiv && !startP && divContent != null) {
					divContent.setFontColor(fontColor);
				}
			}

			if (localStyle.has("font-family")) {
				// Only a family containing that name is recorded. Other families leave fontFamily
				// unchanged, and no reset clears it.
				if (localStyle.getString("font-family").contains("楷体")) {
					fontFamily = "楷体";
				}
			}

			if (localStyle.has("font-weight")) {
				if (localStyle.getString("font-weight")
						.equalsIgnoreCase("bold")) {
					// Bold is mapped only for b and h1 to h5; any other tag ignores font-weight.
					if (tag.equalsIgnoreCase("b")) {
						fontType = FontContent.FontType.BOLD_BODY_TEXT;
					} else if ("h1".equalsIgnoreCase(tag)
							|| "h2".equalsIgnoreCase(tag)
							|| "h3".equalsIgnoreCase(tag)
							|| "h4".equalsIgnoreCase(tag)
							|| "h5".equalsIgnoreCase(tag)) { // h标签也可能设置字体粗细
						fontType = FontContent.FontType.BOLD_TITLE;
					}
				}
			}

			if (localStyle.has("font-style")) {
				if (localStyle.getString("font-style").equalsIgnoreCase(
						"italic")) {
					fontStyle = FontContent.FontStyle.ITALIC;
				}
			}

			if (localStyle.has("font-size")) {
				fontRate = (float) localStyle.getDouble("font-size"); // 字体大小比例
			}

			if (localStyle.has("line-height")) {
				float mLevel = (float) localStyle.getDouble("line-height");
				lineHeight = mLevel;
			}
			
			// Applied last, so for h1 to h5 the bold-title type wins over any type chosen above.
			if ("h1".equalsIgnoreCase(tag) || "h2".equalsIgnoreCase(tag)
					|| "h3".equalsIgnoreCase(tag) || "h4".equalsIgnoreCase(tag)
					|| "h5".equalsIgnoreCase(tag)) { // h1-h5 一律为粗体标题
				fontType = FontContent.FontType.BOLD_TITLE;
			}
		} catch (Exception e) {
			// Errors are only printed, so a bad or missing config leaves the current style partly
			// or wholly unchanged, and parsing goes on.
			e.printStackTrace();
		}
	}

	private void handleFontStyle(String tag, Attributes attributes)
			throws JSONException {
		// Resets first so that a tag with no styling still gets the defaults rather than the
		// previous block's style.
		setDefaultFontConfig();
		String className = attributes.getValue("", "class");
		String style = attributes.getValue("", "style");
		if (!TextUtils.isEmpty(className)) {
			String mStyleName;
			// Only the first class is used; for class="quote wide" the lookup key is ".quote".
			if (className.contains(" ")) {
				mStyleName = className.split(" ")[0];
			} else
				mStyleName = className;
			// Class names are looked up with a leading dot, like CSS selectors, while headings use
			// the bare tag name.
			String config = ArticleCssStyleUtils.getClassMapping(
					PersonApplication.context, "." + mStyleName);
			Logutils.i(TAG, "mStyleName----->" + mStyleName);
			Logutils.i(TAG, "config--->" + config);
			if (!TextUtils.isEmpty(config)) {// 本地配置中可能没有该样式
				startParseLocalConfig(tag, config);
				setFontType(mStyleName, style);
			}
		} else {
			// Inline style is used only when the class attribute is empty. When a class has no
			// mapping, neither the config nor the inline style is applied.
			setFontType(null, style);
		}

	}

	/**
	 * 设置字体类型
	 * 
	 * @param mStyleName
	 *            根据className得到的本地配置文件样式
	 * @param style
	 *            根据style字段得到的内联样式
	 */
	private void setFontType(String mStyleName, String style) {
		// Names compared with equalsIgnoreCase must match whole. postil and bgInformation match by
		// substring and are case-sensitive, so "postilBox" counts as postil.
		if (!TextUtils.isEmpty(mStyleName)) {
			if ("introduction".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.INTRODUCTION_TEXT;
			} else if ("editorNote".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.EDITORNOTE;
			} else if ("foreword".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.FOREWORD;
			} else if ("quote".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.QUOTE;
			} else if ("direction".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.DIRECTION;
			} else if (mStyleName.contains("postil")) {
				fontType = FontContent.FontType.POSTIL;
				if (startDiv && divContent != null) {
					divContent.setStyleClass("postil");
					divContent.setFontType(fontType);
				}
			} else if (mStyleName.equalsIgnoreCase("interview")
					|| mStyleName.equalsIgnoreCase("interviewBG")) {
				// Interview classes only tag the div; fontType stays at the value already set.
				if (startDiv && divContent != null) {
					divContent.setStyleClass("interview");
				}
			} else if ("interviewer".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.INTERVIEWER;
			} else if (mStyleName.contains("bgInformation")) {
				fontType = FontContent.FontType.BG_INFORMATION;
				if (startDiv && divContent != null) {
					divContent.setStyleClass("bgInformation");
					divContent.setFontType(fontType);
				}
			} else if ("question".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.QUESTION;
			} else if ("answer".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.ANSWER;
			} else if ("picCaption".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.IMAGE_DESC_TEXT;
			} else if ("cm_pic_caption".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.IMAGE_DESC_TEXT;
			} else if ("picAuthor".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.IMAGE_DESC_TEXT;
			} else if ("cm_pic_author".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.IMAGE_DESC_TEXT;
			} else if ("soliciting".equalsIgnoreCase(mStyleName)) {
				fontType = FontContent.FontType.BODY_TEXT;
			}
		} else {
			if (!TextUtils.isEmpty(style)) {
				// Inline style is read only when there is no class. Each declaration must hold a
				// colon.
				String[] styleStrs = style.split(";");
				for (String str : styleStrs) {
					// Alignment is matched by substring, and colour only by an exact key. For
					// example, "color: #f00; text-align:center" gives "#f00" and "center", while
					// "background-color:#eee" sets neither.
					if (str.contains("text-align")) {
						String[] strs = str.split(":");
						textAlign = strs[1].trim();
					}
					if (str.split(":")[0].trim().equalsIgnoreCase("color")) {
						String[] color = str.split(":");
						fontColor = color[1].trim();
					}
				}
			}
		}
	}

	/**
	 * Mirrors handleStartTag. Tags with empty branches only affect the buffer logic in endElement.
	 */
	private void handleEndTag(String tag) {
		if (tag.equalsIgnoreCase("br")) {
			startBr = false;
		} else if (tag.equalsIgnoreCase("p")) {
			endP();
		} else if (tag.equalsIgnoreCase("div")) {
			endDiv();
		} else if (tag.equalsIgnoreCase("em")) {
			endEm();
		} else if (tag.equalsIgnoreCase("b")) {
			endB();
		} else if (tag.equalsIgnoreCase("strong")) {
			endStrong();
		} else if (tag.equalsIgnoreCase("cite")) {
			endCite();
		} else if (tag.equalsIgnoreCase("dfn")) {
			endDfn();
		} else if (tag.equalsIgnoreCase("i")) {
			endI();
		} else if (tag.equalsIgnoreCase("big")) {
			endBig();
		} else if (tag.equalsIgnoreCase("small")) {
			endSmall();
		} else if (tag.equalsIgnoreCase("font")) {
			endFont();
		} else if (tag.equalsIgnoreCase("blockquote")) {
			endBlockQuote();
		} else if (tag.equalsIgnoreCase("tt")) {
			endTT();
		} else if (tag.equalsIgnoreCase("a")) {
			endA();
		} else if (tag.equalsIgnoreCase("u")) {
			endU();
		} else if (tag.equalsIgnoreCase("sup")) {
			endSup();
		} else if (tag.equalsIgnoreCase("sub")) {
			endSub();
		} else if (tag.equalsIgnoreCase("img")) {
			endImg();
		} else if (tag.equalsIgnoreCase("division")) {
			endDivision();
		} else if (tag.equalsIgnoreCase("float")) {
			// 不处理
		} else if (tag.equalsIgnoreCase("video")) {

			// 视频信息已封装在videoContent中, 添加到list中
			startVideo = false;
			// The video goes straight to list even inside a div, and is released so the next video
			// tag can create a new one.
			if(videoContent != null) {
				list.add(videoContent);
				videoContent = null;
			}

		} else if (tag.equalsIgnoreCase("source")) {

			// Only the recorded value is cleared; the URL already set on the video stays.
			videoSrc = null;

		} else if (tag.equalsIgnoreCase("audio")) {

		} else if (tag.equalsIgnoreCase("ad")) {

		} else if (tag.equalsIgnoreCase("widget")) {
			endWidget();
		} else if (tag.equalsIgnoreCase("span")) {
			endSpan();
		} else if (tag.equalsIgnoreCase("li")) {
			endLi();
		} else if (tag.equalsIgnoreCase("ul")) {
			endUl();
		} else if (tag.equalsIgnoreCase("ol")) {
			endOl();
		} else if (tag.equalsIgnoreCase("cr")) {
			endCr();
		} else if (tag.equalsIgnoreCase("q")) {
			endQ();
		} else if (tag.length() == 2
				&& Character.toLowerCase(tag.charAt(0)) == 'h'
				&& tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
			endH();
		} else if (tag.equalsIgnoreCase("tel")) {
			endTel();
		}
	}

	private void endStrong() {

	}

	/**
	 * The finished list is added to the top-level list, not to an open div. endUl does the same
	 * for unordered lists.
	 */
	private void endOl() {
		startOL = false;
		list.add(liContent);
		liContent = null;
	}

	private void endUl() {
		startUL = false;
		list.add(liContent);
		liContent = null;
	}

	private void endTel() {

	}

	private void endP() {
		startP = false;
		addFontContent();
	}

	private void addFontContent() {
		// Both checks are needed: the first covers null and empty, and the second skips
		// whitespace-only text such as "  ", so no empty text block is produced.
		if (!TextUtils.isEmpty(content) && content.toString().trim().length() > 0) {
			if (!startDiv) {
				// 没有div那么直接添加到list中
				addFontContentToList();
			} else {
				addFontContentToDiv();
			}
		}
	}

	/**
	 * The div is added only once, at its end, after all its paragraphs and pictures have been
	 * collected.
	 */
	private void endDiv() {
		startDiv = false;
		if (divContent != null) {
			list.add(divContent);
		}
		divContent = null;
	}

	private void endEm() {

	}

	private void endB() {
		startB = false;
		if (content != null) {
			content.append("</b>");
		}
		if (!startH && !startP) { // 在h或p标签内时, 在退出该标签的时候处理
			addFontContent();
		}
	}

	private void endCite() {
	}

	private void endDfn() {
	}

	/**
	 * Outside a paragraph, italic text is emitted on its own right away; inside one, it stays in
	 * the paragraph buffer.
	 */
	private void endI() { // i标签的内容已放入content中
		startI = false;
		if (content != null) {
			content.append("</i>");
		}
		if (!startP) {
			addFontContent();
		}

	}

	private void endBig() {
	}

	/**
	 * Emits the buffer as a block with the current style, whether or not a p is open.
	 */
	private void endSmall() {
		addFontContent();
	}

	private void endU() {
	}

	private void endFont() {
	}

	private void endBlockQuote() {
	}

	private void endTT() {
	}

	private void endSup() {
		startSup = false;
		// The script block holds the buffer's text at close and goes straight to the top-level
		// list; inside p the paragraph goes on in a new buffer (endElement keeps it).
		if (content != null) {
			scriptContent.setContent(content.toString());
			list.add(scriptContent);
			content = new StringBuffer();
		}
	}

	/**
	 * Handles subscripts the same way endSup handles superscripts.
	 */
	private void endSub() {
		startSub = false;
		if (content != null) {
			scriptContent.setContent(content.toString());
			list.add(scriptContent);
			content = new StringBuffer();
		}

	}

	/**
	 * If an image URL is still recorded, the buffer is dropped, so anchor markup around an image
	 * is not emitted as text.
	 */
	private void endA() {
		startA = false;
		link = null;
		if (content != null) {
			content.append("</a>");
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			content = null;
		}
	}

	private void endImg() {
		PictureContent pictureContent = new PictureContent();
		pictureContent.setImgUrl(imgUrl);

		if (startA && !TextUtils.isEmpty(link)) { // 图片在a标签内时记录链接
			pictureContent.setaUrl(link);
		}
		// A picture is added only when both width and height are given, and both must parse as
		// integers. Otherwise it is dropped, and its url and size stay recorded for the next image
		// tag.
		if (imgHeight != null && imgWidth != null)
		{
			pictureContent.setHeight(Integer.valueOf(imgHeight));
			pictureContent.setWidth(Integer.valueOf(imgWidth));
			if (!startDiv) {
				// 没有div那么直接添加到list中
				list.add(pictureContent);
			} else {
				// Inside a div, pictures go into the div in document order together with its text
				// blocks.
				divContent.addToDivContent(pictureContent);
			}
			imgUrl = null;
			imgWidth = null;
			imgHeight = null;
		}
	}

	private void endDivision() {

	}

	private void endWidget() {

	}

	private void endSpan() {
		startSpan = false;
	}

	/**
	 * The item text is added whenever both a list and a buffer exist, and a buffer always exists
	 * after li opens, so empty items are kept as empty strings.
	 */
	private void endLi() { // 如果li为空就不添加到liContent中
		startLi = false;
		if(liContent != null && content != null)
		liContent.addLi(content.toString());
	}

	private void endCr() {

	}

	/**
	 * A quote is emitted as its own block with the style in effect.
	 */
	private void endQ() {
		startQ = false;
		addFontContent();
	}

	private void endH() {
		startH = false;
		// Unlike addFontContent, this skips the empty check and the div check, so a heading always
		// becomes a top-level entry even with empty text.
		addFontContentToList(); //此类别所有类型均添加到List中。
	}

	/**
	 * Only reached while startDiv is set, when divContent holds the div created at the div's
	 * start.
	 */
	private void addFontContentToDiv() {
		divContent.addToDivContent(generateFontContent());
	}

	private void addFontContentToList() {
		list.add(generateFontContent());
	}

	/**
	 * Copies the current style fields and buffer at the moment of the call, so the caller must
	 * emit before endElement calls clear().
	 */
	private FontContent generateFontContent() {
		FontContent fontContent = new FontContent();
		fontContent.setFontType(fontType);
		Log.d("fontType", fontType.name());
		fontContent.setSize(fontRate);
		// Restores the defaults when a config set no value, so the content object never receives a
		// null colour.
		if (fontColor == null) {
			fontColor = "#333333";
		}
		fontContent.setColor(fontColor);
		fontContent.setTextAlign(textAlign);
		if (backgroundColor == null) {
			backgroundColor = "#ffffff";
		}
		fontContent.setBackgroundColor(backgroundColor);
		fontContent.setPaddingTop(paddingTop);
		fontContent.setPaddingRight(paddingRight);
		fontContent.setPaddingBottom(paddingBottom);
		fontContent.setPaddingLeft(paddingLeft);
		// Without a buffer the content text is not set on the block, which can happen for a
		// heading with no collected text.
		if (content != null)
			fontContent.setContent(content.toString());
		fontContent.setFontFamily(fontFamily);
		fontContent.setFontStyle(fontStyle);
		fontContent.setLineHeight(lineHeight);
		return fontContent;
	}

}
