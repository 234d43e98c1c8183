/*
 * Checks, under Robolectric, how Splash and DownloadService fill the local database from the
 * ContentServer that AppTestBase routes requests to. Each test lays out content with put or seeds
 * rows with rows, starts Splash or the service, and waits on the main looper through started or
 * idleUntil. It then reads the stored names back through DatabaseAdapter and flattens them with
 * dirs. The first-time flag in AppPrefs separates the cases: a first run fetches inline, a later
 * run hands the fetch to DownloadService, and a run with no network fetches nothing.
 */
package com.braletor.magiceffect.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.braletor.magiceffect.Adapter.DatabaseAdapter;
import com.braletor.magiceffect.AppTestBase;
import com.braletor.magiceffect.Been.BackgroundBean;
import com.braletor.magiceffect.Been.CategoryBeen;
import com.braletor.magiceffect.Been.StickerCategoryBean;
import com.braletor.magiceffect.CommonUtil.AppPrefs;
import com.braletor.magiceffect.CommonUtil.BASEKey;
import com.braletor.magiceffect.services.DownloadService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import stubs.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content sync at start: Splash on a first run, a later run and offline, DownloadService, and
 * the start's key.
 */
public class SyncTest extends AppTestBase {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the application context, so it reads the same database that Splash and
     * DownloadService write.
     */
    DatabaseAdapter db = new DatabaseAdapter(context);

    /**
     * Turns stored beans into their file names in iteration order, so lists compare with
     * assertEquals; any bean that is neither CategoryBeen nor BackgroundBean is cast to
     * StickerCategoryBean, and any other type throws ClassCastException.
     */
    static List<String> dirs(Collection<?> beans) {
        List<String> names = new ArrayList<>();
        for (Object bean : beans) {
            names.add(bean instanceof CategoryBeen ? ((CategoryBeen) bean).getDirName()
                    : bean instanceof BackgroundBean ? ((BackgroundBean) bean).getImageName()
                    : ((StickerCategoryBean) bean).getDirName());
        }
        return names;
    }

    /**
     * Waits through nextStarted, up to twenty seconds, for the first activity Splash launches, and
     * returns its class name.
     */
    static String started(Splash splash) throws Exception {
        return nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void firstRunStoresEveryListAndOpensHome() throws Exception {
        // The paths set what the listing offers: the folder under MagicEffect and Backgrounds
        // becomes the category, and Stickers/Cats/banner.jpg is served but expected in no list, so
        // only c.png lands under Cats.
        for (String path : new String[]{"MagicEffect/3D/a.zip", "MagicEffect/3D/b.zip", "MagicEffect/Light/c.zip",
                "PhotoFrames/p.zip", "BokehFrames/k.zip", "Backgrounds/Backgrounds/b.jpg", "Backgrounds/Textures/t.jpg",
                "Backgrounds/Patterns/p.jpg", "Backgrounds/Gradiants/g.jpg", "Stickers/Cats/banner.jpg",
                "Stickers/Cats/c.png", "ABC/Bold/a.png", "ABC/Bold/b.png"}) {
            put(path);
        }
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertEquals(DefaultActivity.class.getName(), started(splash));
        // The flag turns to "false" only after every list is stored; the next two tests show it
        // stays "true" otherwise.
        assertEquals("false", new AppPrefs(context).getIsFirstTimeLoading());
        assertEquals(Arrays.asList("a.zip", "b.zip"), dirs(db.getAllMagicRecords("3D")));
        assertEquals(Arrays.asList("c.zip"), dirs(db.getAllMagicRecords("Light")));
        assertEquals(Arrays.asList("p.zip"), dirs(db.getAllPhotoFrameRecords()));
        assertEquals(Arrays.asList("k.zip"), dirs(db.getAllBokehRecords()));
        assertEquals(Arrays.asList("b.jpg"), dirs(db.getAllBackgrounds("Backgrounds")));
        assertEquals(Arrays.asList("t.jpg"), dirs(db.getAllBackgrounds("Textures")));
        assertEquals(Arrays.asList("p.jpg"), dirs(db.getAllBackgrounds("Patterns")));
        assertEquals(Arrays.asList("g.jpg"), dirs(db.getAllBackgrounds("Gradiants")));
        assertEquals(Arrays.asList("c.png"), dirs(db.getStickersByCategory("Cats")));
        assertEquals(Arrays.asList("a.png", "b.png"), dirs(db.getABCByCategory("Bold")));
    }

    @Test
    public void aFailedFirstRunOpensHomeAndLeavesTheNextStartAFirstRun() throws Exception {
        // With the server stopped every request fails, yet home still opens and the flag stays
        // "true", so the next start fetches again.
        server.stop();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertEquals(DefaultActivity.class.getName(), started(splash));
        assertEquals("true", new AppPrefs(context).getIsFirstTimeLoading());
    }

    @Test
    public void aFirstRunWhoseListLacksAKindOpensHome() throws Exception {
        server.stop();
        // Drops one kind, Gradiants, from the listing; a partial listing counts as a failed first
        // run, as the "true" flag below shows.
        server = new ContentServer(content) {
            @Override
            protected JSONObject listing() throws JSONException {
                JSONObject listing = super.listing();
                listing.remove("Gradiants");
                return listing;
            }
        };
        // The replacement server must become the proxy again, or requests would still go to the
        // stopped one.
        server.useAsProxy();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertEquals(DefaultActivity.class.getName(), started(splash));
        assertEquals("true", new AppPrefs(context).getIsFirstTimeLoading());
    }

    @Test
    public void laterRunStartsTheServiceAndOpensHome() throws Exception {
        new AppPrefs(context).setIsFirstTimeLoading("false");
        put("PhotoFrames/p.zip");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // Splash only starts the service here, and the service does not run in the test, so the
        // photo frame served at PhotoFrames/p.zip is never stored.
        assertEquals(DownloadService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(DefaultActivity.class.getName(), started(splash));
        assertTrue(db.getAllPhotoFrameRecords().isEmpty());
    }

    @Test
    public void offlineOpensHomeWithNothingFetched() throws Exception {
        // A null active network is how the device reads as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        put("PhotoFrames/p.zip");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertEquals(DefaultActivity.class.getName(), started(splash));
        // Offline the flag is never written and reads "", unlike the "true" a failed fetch leaves.
        assertEquals("", new AppPrefs(context).getIsFirstTimeLoading());
        assertTrue(db.getAllPhotoFrameRecords().isEmpty());
    }

    @Test
    public void serviceReplacesOnlyWhatChangedInCount() throws Exception {
        // Seeded counts against served counts decide what is replaced: photo frames 2 vs 2 keep
        // old1/old2, bokeh 1 vs 2 become b1/b2, 3D 1 vs 1 keeps x, Light 2 vs 1 becomes l, Cats 1
        // vs 2 becomes c1/c2, Bold 1 vs 1 keeps a.
        rows("PhotoFramehMaster(Name,ZIPName)", "PhotoFrames", "old1.zip", "PhotoFrames", "old2.zip");
        rows("BokehFrameMaster(Name,ZIPName)", "BokehFrames", "old.zip");
        rows("MagicEffectMaster(Category,DirName)", "3D", "x.zip", "Light", "y.zip", "Light", "z.zip");
        rows("StickerCategories(Category,DirName)", "Cats", "s.png");
        rows("ABCCategories(Category,DirName)", "Bold", "a.png");
        for (String path : new String[]{"PhotoFrames/new1.zip", "PhotoFrames/new2.zip", "BokehFrames/b1.zip",
                "BokehFrames/b2.zip", "MagicEffect/3D/a.zip", "MagicEffect/Light/l.zip", "Stickers/Cats/c1.png",
                "Stickers/Cats/c2.png", "ABC/Bold/q.png"}) {
            put(path);
        }
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The service runs on its own and stops itself when done; waiting for that stop is the
        // only sign that its work is finished.
        idleUntil(() -> shadowOf(service).isStoppedBySelf());

        assertEquals(Arrays.asList("old1.zip", "old2.zip"), dirs(db.getAllPhotoFrameRecords()));
        assertEquals(Arrays.asList("b1.zip", "b2.zip"), dirs(db.getAllBokehRecords()));
        assertEquals(Arrays.asList("x.zip"), dirs(db.getAllMagicRecords("3D")));
        assertEquals(Arrays.asList("l.zip"), dirs(db.getAllMagicRecords("Light")));
        assertEquals(Arrays.asList("c1.png", "c2.png"), dirs(db.getStickersByCategory("Cats")));
        assertEquals(Arrays.asList("a.png"), dirs(db.getABCByCategory("Bold")));
    }

    @Test
    public void theStartMakesOne256BitKeyAndKeepsIt() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        // The key is written asynchronously after setup, so the test polls the preference until it
        // appears.
        idleUntil(() -> context.getSharedPreferences("MODE_BASE_24_PRIVATE", Context.MODE_PRIVATE).contains("oauthentication_base64_hash64"));
        String key = context.getSharedPreferences("MODE_BASE_24_PRIVATE", Context.MODE_PRIVATE).getString("oauthentication_base64_hash64", null);

        // 32 decoded bytes are 256 bits.
        assertEquals(32, Base64.decode(key, Base64.DEFAULT).length);
        // Calling the generator again returns the stored value, so a key is made once and reused
        // rather than replaced.
        assertEquals(key, BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", context));
    }
}
