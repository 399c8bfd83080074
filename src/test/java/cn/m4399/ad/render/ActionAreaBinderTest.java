/*
 * Checks what AdAction.inflate puts into a container for each action type: the target's name and
 * description and the label of the action button. The label for an apk action depends on whether
 * its package is installed. The test therefore inflates the same apk JSON again after installing
 * the package through the shadow package manager.
 */
package cn.m4399.ad.render;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.ad.R;
import cn.m4399.ad.TestSdk;
import cn.m4399.ad.api.VideoAdPreloadPolicy;
import cn.m4399.ad.model.action.AdAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionAreaBinderTest {
    @Before
    public void setUp() throws Exception {
        TestSdk.init(VideoAdPreloadPolicy.Never, false);
    }

    /**
     * Each call inflates into a fresh container, so labels reflect the install state at the moment
     * of the call.
     */
    private static LinearLayout area(String action) throws Exception {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        AdAction.fromJson(new JSONObject("{action:" + action + "}")).inflate(container);
        return container;
    }

    private static String text(LinearLayout area, int id) {
        // The view is cast to TextView, so the action button is read through the same helper.
        return ((TextView) area.findViewById(id)).getText().toString();
    }

    @Test
    public void eachActionFillsItsArea() throws Exception {
        String apk = "{type:'apk',package:'com.example.game',name:'Example Game',desc:'A game',icon:'"
                + TestSdk.SERVER + "/media/ad.png'}";
        LinearLayout app = area(apk);
        assertEquals("Example Game", text(app, R.id.m4399ad_id_tv_target_name));
        assertEquals("A game", text(app, R.id.m4399ad_id_tv_target_desc));
        // Labels are compared with English text as resolved from the library's string resources.
        assertEquals("Download", text(app, R.id.m4399ad_id_btn_ad_action));

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        // Same JSON in a new area: once the package is installed, the button reads Play.
        assertEquals("Play", text(area(apk), R.id.m4399ad_id_btn_ad_action));

        // A url action with no name still fills its description, and its button reads Open.
        LinearLayout url = area("{type:'url',desc:'Open the page'}");
        assertEquals("Open the page", text(url, R.id.m4399ad_id_tv_target_desc));
        assertEquals("Open", text(url, R.id.m4399ad_id_btn_ad_action));

        // A minigame action's button reads Play without any package being involved.
        LinearLayout miniGame = area("{type:'minigame',name:'Mini',desc:'A mini game'}");
        assertEquals("Mini", text(miniGame, R.id.m4399ad_id_tv_target_name));
        assertEquals("Play", text(miniGame, R.id.m4399ad_id_btn_ad_action));
    }
}
