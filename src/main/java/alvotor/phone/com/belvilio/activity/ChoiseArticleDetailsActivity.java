package alvotor.phone.com.belvilio.activity;

import android.os.Bundle;

import alvotor.phone.com.belvilio.domain.ArticleDomain;

/**
 * An article of the choice feed, opened with the extra "article" (the feed's ArticleDomain). The
 * feed carries no full text, so the article is shown at once from the feed's title, author,
 * intro and cover, and then, like ArticleDetailsActivity, fetched by its id and shown whole, with
 * the article's own share data offered in the share panel.
 */
public class ChoiseArticleDetailsActivity extends ArticleDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copied into the intent before super.onCreate, so the extras are in place when the
        // parent's onCreate runs. The feed's article object carries the id and share data the
        // parent expects as separate extras.
        ArticleDomain feedArticle = (ArticleDomain) getIntent().getSerializableExtra("article");
        getIntent().putExtra("id", feedArticle.getId());
        getIntent().putExtra("share_url", feedArticle.getShareUrl());
        getIntent().putExtra("share_path", feedArticle.getSharePath());
        getIntent().putExtra("share_title", feedArticle.getShareTitle());
        getIntent().putExtra("share_desc", feedArticle.getShareDesc());
        super.onCreate(savedInstanceState);
        verticalViewNew.setText(feedArticle);
    }
}
