/*
 * Holds the fields of one feed ad for display. The loader fills it through the package and
 * protected setters, and UI code reads it through the public getters. Two getters report a type.
 * getType returns the value the loader stored. getAdType works the type out from whether a player
 * is set and how many images there are. getAdUrl and getAdImageUrl also cache the first image URL
 * in imageUrl.
 */
package ad.feed;

import com.calbetor.video.jmvideoplay.JMobVideoPlayer;
import com.calbetor.widget.MonitorView;

import java.util.ArrayList;

public class FeedAd implements FeedType {

    String       title;
    String       description;
    String       iconUrl;
    int           type;
    MonitorView   adView;
    ArrayList<String> imagesUrl;
    /**
     * Written only inside getAdUrl, from the first entry of imagesUrl. If the list is later set to
     * null or empty, the value from the last successful call is still returned.
     */
    String        imageUrl;
    JMobVideoPlayer videoPlayer;
    protected  void setDescription(String description)           { this.description = description; }
    protected  void setAdView(MonitorView adView)                { this.adView = adView;           }
    protected  void setImagesUrl(ArrayList imagesUrl)            { this.imagesUrl = imagesUrl;     }
    void setTitle(String title)                          { this.title = title;             }
    protected  void setType(int type)                            { this.type = type;               }
    protected  void setIconUrl(String iconUrl)                   { this.iconUrl = iconUrl;         }

    public String getAdDescription() {
        return description;
    }

    public String getAdIconUrl() {
        return iconUrl;
    }
    /**
     * Has the same side effect as getAdUrl, because it simply delegates to it.
     */
    public String getAdImageUrl() {
        return getAdUrl();
    }
    public ArrayList<String> getAdImagesUrl() { return imagesUrl; }

    public String getAdTitle() {
        return title;
    }

    /**
     * The type as the loader sets it: a player wins over images, and two or more images are a group.
     */
    public int getAdType() {
        if (videoPlayer != null) {
            return FeedType.FEED_TYPE_VIDEO;
        }
        return imagesUrl != null && imagesUrl.size() > 1 ? FeedType.FEED_TYPE_GROUP : FeedType.FEED_TYPE_DEFAULT;
    }

    /**
     * Returns the first image URL and stores it in imageUrl. For example, the list [a, b] gives
     * "a". With a null or empty list it returns the earlier stored value, which is null on a fresh
     * object.
     */
    public String getAdUrl() {
       try{
           if(imagesUrl!=null&&imagesUrl.size()>=1) {
                imageUrl=imagesUrl.get(0);
            }
      }catch (Throwable e){
        }
        return imageUrl;
    }
    public ArrayList<String> getAdUrls(){
        return imagesUrl;
    }
    public JMobVideoPlayer getAdVideoPlayer() {
        return videoPlayer;
    }

    public MonitorView getAdView() {
        return adView;
    }

    /**
     * Returns the same MonitorView as getAdView.
     */
    public MonitorView getEmptyView() {
        return adView;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns whatever the loader passed to setType, with no recalculation.
     */
    public int getType() {
        return type;
    }
    public void setJMobVideoPlayer(JMobVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }
}
