/*
 * Saves the value it is resumed with in result, sets the top bit of labelBits with
 * Integer.MIN_VALUE, then passes itself and its repository to the static
 * FeedDownloadRepository.downloadAllFeeds and returns what that call returns.
 */
package app.inbox;

@tb.e_2(c = "com.miraren.inbox.repository.FeedDownloadRepository", f = "FeedDownloadRepository.kt", l = {730, 732}, m = "downloadAllFeeds")
public final class DownloadAllFeedsContinuation extends tb.c_2 {


    public DownloadAllFeedsContinuation(FeedDownloadRepository feedDownloadRepository, tb.c_2 cont) {
        super(cont);
        this.repository = feedDownloadRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return FeedDownloadRepository.downloadAllFeeds(this.repository, this);
    }


    public Object result;

    public int labelBits;
    public final FeedDownloadRepository repository;
}
