/*
 * Lists the items of one sticker or ABC category as a 3-column grid of remote thumbnails and
 * downloads them on request. XProFinalImageFragment.CategoryName decides whether the Sticker or
 * ABC database table and remote folder are used. State is held in static fields set by
 * onCreateView, so BindStickerDataByCategory must be called after the view exists, since it uses
 * databaseAdapter and stickerRecycler. DownloadStickers fetches every item plus banner.jpg into a
 * temp folder and moves them into the category folder only after all have arrived, then asks
 * XProStickerSupplierFragment to hide the download frame and rebind.
 */
package com.braletor.magiceffect.ModuleFilter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.braletor.magiceffect.Adapter.DatabaseAdapter;
import com.braletor.magiceffect.Been.StickerCategoryBean;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The stickers of one category, shown inside the supplier's BackGroundFragment frame. "Download"
 * fetches the banner and every sticker into the temp folder, and only when all have arrived moves
 * them into the category's folder, where the supplier looks for banner.jpg.
 */
public class StickersDownloadFragment extends Fragment {
    /**
     * Static so the static adapter, the static task and BindStickerDataByCategory can reach the
     * current view's widgets.
     */
    public static Button btnDownload;
    static Context mContext;
    static RecyclerView stickerRecycler;
    static ProgressBar progressBar;
    static DatabaseAdapter databaseAdapter;
    static String category;
    static ArrayList<StickerCategoryBean> stickers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stickers_download, container, false);
        mContext = getActivity();
        databaseAdapter = new DatabaseAdapter(getActivity());
        btnDownload = (Button) view.findViewById(R.id.btnDownload);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        stickerRecycler = (RecyclerView) view.findViewById(R.id.stickerRecycler);
        stickerRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadStickers().execute();
            }
        });
        return view;
    }

    /**
     * Any value other than "Sticker" counts as ABC.
     */
    static boolean isSticker() {
        return XProFinalImageFragment.CategoryName.equals("Sticker");
    }

    static String remoteFolder() {
        // Spaces are encoded only in the category, e.g. Sticker and "Wild Animals" gives
        // StickerUrl + "Stickers/Wild%20Animals/".
        return CommonUtilities.StickerUrl + (isSticker() ? "Stickers/" : "ABC/") + category.replaceAll(" ", "%20") + "/";
    }

    public static void BindStickerDataByCategory(String categoryName) {
        category = categoryName;
        // A fresh list replaces the old one rather than clearing it, so any other holder of the
        // previous list keeps its contents.
        stickers = new ArrayList<>();
        stickers.addAll(isSticker() ? databaseAdapter.getStickersByCategory(categoryName)
                : databaseAdapter.getABCByCategory(categoryName));
        stickerRecycler.setAdapter(new StickerAdapter());
    }

    static class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            MyViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each grid cell reuses the square_color_card_row layout and its imgPIPFramePreview
            // image.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.square_color_card_row, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Thumbnails load from the remote folder, not from local storage, so they show before
            // any download.
            Picasso.with(mContext).load(remoteFolder() + stickers.get(position).getDirName()).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }
    }

    static class DownloadStickers extends AsyncTask<Void, Void, Boolean> {
        /**
         * Field initialisers run when the task is constructed, so the remote folder and target
         * stay fixed even if another category is bound while it runs.
         */
        final String remote = remoteFolder();
        final ArrayList<String> names = new ArrayList<>();
        /**
         * Every category downloads into this one shared temp folder.
         */
        final File temp = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");
        /**
         * e.g. category "Animals" gives <root>/MagicEffect/Stickers/Animals for stickers and
         * <root>/MagicEffect/Stickers/abc/Animals for ABC.
         */
        final File target = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath
                + (isSticker() ? "" : "abc/") + category);

        @Override
        protected void onPreExecute() {
            // File names are copied on the main thread before doInBackground starts.
            for (StickerCategoryBean sticker : stickers) {
                names.add(sticker.getDirName());
            }
            // The banner comes last: it is what marks the category as downloaded.
            names.add("banner.jpg");
            btnDownload.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                for (String name : names) {
                    // The first failed item ends the loop with false; nothing moves into the
                    // target, and items fetched so far remain in temp.
                    CommonUtilities.downloadFile(remote + name.replaceAll(" ", "%20"), new File(temp, name));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Moving only after every fetch has succeeded keeps a half-downloaded category out of
            // the target folder.
            target.mkdirs();
            for (String name : names) {
                // Moves follow the names order, so banner.jpg, which marks the category as
                // downloaded, is moved last.
                if (!new File(temp, name).renameTo(new File(target, name))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            btnDownload.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            if (done) {
                // Hides the download frame, shows the supplier list again, and rebinds it so the
                // new category appears as downloaded.
                XProStickerSupplierFragment.BackGroundFragment.setVisibility(View.GONE);
                XProStickerSupplierFragment.RL_SupplierMainFragment.setVisibility(View.VISIBLE);
                XProStickerSupplierFragment.BindData();
            } else {
                Toast.makeText(mContext, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
