package alvotor.phone.com.belvilio.layoutengine.domain;

import java.util.List;

import alvotor.phone.com.belvilio.model.ArticleMedia;

/** What LayoutEngine draws: the parsed blocks of an article and the article's media. */
public class LayoutEngineContent {
    /**
     * Both lists are null until set.
     */
    private List<BaseContent> list;
    private List<ArticleMedia> medias;

    public List<BaseContent> getList() { return list; }
    public void setList(List<BaseContent> list) { this.list = list; }
    public List<ArticleMedia> getMedias() { return medias; }
    public void setMedias(List<ArticleMedia> medias) { this.medias = medias; }
}
