package standard.com.mediapad.db;

import com.belvilio.effect.bean.Content;

import java.util.List;

/** An issue's download: the udid, its pages in all, those done, those done before it started, the pages still to fetch. */
public class DownloadTask {
	public String id;
	public int total;
	public int completed;
	public int startOffset;
	public List<Content> contents;
	/** The executor, its page jobs (DownloadJob), false once paused. */
	public java.util.concurrent.ExecutorService executor;
	public List jobs;
	public boolean running;
}
