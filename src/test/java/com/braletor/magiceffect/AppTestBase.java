package com.braletor.magiceffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.braletor.magiceffect.Activity.DefaultActivity;
import com.braletor.magiceffect.Adapter.DatabaseAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubs.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the content stand-in over a content folder of its own, reached through
 * the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected File content;
    protected ContentServer server;

    @Before
    public void startServer() throws IOException {
        content = Files.createTempDirectory("content").toFile();
        server = new ContentServer(content);
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Writes a content file; its bytes are its own path. */
    protected File put(String path) throws IOException {
        File file = new File(content, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        return file;
    }

    /** A real 40 x 40 PNG in the content folder, as the photo a user picked. */
    protected Uri photo() throws IOException {
        File file = new File(content, "photo.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Inserts rows of two values each into table, given as "Table(Column1,Column2)". */
    protected static void rows(String table, String... values) {
        new DatabaseAdapter(RuntimeEnvironment.getApplication()).createDatabase();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (int i = 0; i < values.length; i += 2) {
            db.execSQL("INSERT INTO " + table + " VALUES (?,?)", new Object[]{values[i], values[i + 1]});
        }
        db.close();
    }

    /** A file under external storage. */
    protected static File ext(String path) {
        return new File(Environment.getExternalStorageDirectory() + path);
    }

    /** Runs the main looper (and its clock) until done says so, for twenty seconds at most. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        do {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (!done.call());
    }

    /** Shows home's tab i and returns its grid. */
    public static RecyclerView tab(DefaultActivity home, int i) throws Exception {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(i, false);
        idleUntil(() -> true);
        return (RecyclerView) tabFragment(home, i).getView();
    }

    /** Home's fragment for tab i, found by the tag its pager adapter gives it. */
    public static Fragment tabFragment(DefaultActivity home, int i) {
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
    }

    /** The next activity that activity started, once it has started one. */
    public static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
