package com.braletor.magiceffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braletor.magiceffect.Activity.DefaultActivity;
import com.braletor.magiceffect.Activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.ContentServer;

/**
 * The app's start here: Splash on a first run against the content stand-in over stubs/content,
 * then the home screen it opens. Prints each tab with its cards and draws home to target/home.png.
 * Run it by name (see README); it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/content"));
        server.useAsProxy();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        DefaultActivity home = Robolectric.buildActivity(DefaultActivity.class, AppTestBase.nextStarted(splash)).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            RecyclerView grid = AppTestBase.tab(home, i);
            System.out.println("Tab " + pager.getAdapter().getPageTitle(i) + ": " + grid.getAdapter().getItemCount() + " cards");
        }
        pager.setCurrentItem(0, false);
        long end = System.currentTimeMillis() + 3000;
        AppTestBase.idleUntil(() -> System.currentTimeMillis() > end);
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn to target/home.png");
        server.stop();
    }
}
