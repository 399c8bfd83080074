package ad.feed;

/**
 * Layout kinds an ad reports through its type.
 */
public interface FeedType {
    int FEED_TYPE_DEFAULT = 1;//单个
    int  FEED_TYPE_GROUP= 2;//组合
    int  FEED_TYPE_VIDEO= 3;//视频
}
