/*
 * Checks under Robolectric that three static helpers on Utf8Old$$ExternalSyntheticApiModelOutline0
 * yield working platform objects: an AdData builder, EditorInfo content MIME types, and a
 * TouchDelegateInfo built from a region-to-view map. Each result is read back through the platform
 * getters.
 */
package androidx.emoji2.text.flatbuffer;

import android.adservices.common.AdData;
import android.graphics.Region;
import android.net.Uri;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ApiModelOutlineTest {

    @Test
    public void wrappersBuildAndSetPlatformObjects() {
        Uri render = Uri.parse("https://ads.example.com/render");
        AdData ad = Utf8Old$$ExternalSyntheticApiModelOutline0.newAdDataBuilder()
                .setRenderUri(render).setMetadata("{\"a\":1}").build();
        assertEquals(render, ad.getRenderUri());
        assertEquals("{\"a\":1}", ad.getMetadata());

        EditorInfo info = new EditorInfo();
        String[] types = {"image/png"};
        Utf8Old$$ExternalSyntheticApiModelOutline0.setContentMimeTypes(info, types);
        // assertSame requires the very array passed in to be stored, not an equal copy.
        assertSame(types, info.contentMimeTypes);

        Region region = new Region(0, 0, 10, 10);
        // A View needs a Context, here the Robolectric application.
        View view = new View(RuntimeEnvironment.getApplication());
        AccessibilityNodeInfo.TouchDelegateInfo delegate =
                Utf8Old$$ExternalSyntheticApiModelOutline0.newTouchDelegateInfo(Collections.singletonMap(region, view));
        // A one-entry map must give exactly one region, equal to the Region passed in.
        assertEquals(1, delegate.getRegionCount());
        assertEquals(region, delegate.getRegionAt(0));
    }
}
