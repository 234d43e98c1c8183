/*
 * Lists background images: each row shows a saved copy from external storage or, if there is none,
 * a 100 x 100 thumbnail loaded by Picasso from the remote folder. Tapping a saved image decodes
 * it, shows a square copy scaled to the screen width in SquareMainFragment.imageViewBlur, shows
 * ads and keeps a 10% copy in CommonUtilities.BlurBitmap. Tapping an image that is not saved adds
 * its position to stack and, if nothing is downloading, hands it to DownloadManager. The
 * completion receiver removes the head of the queue, starts the next entry and refreshes the list.
 * stack and currentDownloadingFlag together make downloads run one at a time in tap order, and
 * stack also drives each row's progress overlay.
 */
package com.braletor.magiceffect.InstaSquare.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braletor.magiceffect.Been.BackgroundBean;
import com.braletor.magiceffect.CommonUtil.AppPrefs;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.InstaSquare.activities.FragmentParentActivity;
import com.braletor.magiceffect.InstaSquare.fragments.SquareMainFragment;
import com.braletor.magiceffect.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SquareBackgroundAdapter extends
        RecyclerView.Adapter<SquareBackgroundAdapter.MyViewHolder> {
    /**
     * Static, so the screen size read by the most recently built adapter applies to every
     * instance.
     */
    private static int DisplayWidth, DisplayHeight;
    public ArrayList<BackgroundBean> dataSet;
    /**
     * Queue of positions waiting to download; index 0 is the one in progress, and a tap never adds
     * a position that is already present.
     */
    ArrayList<Integer> stack;
    DownloadManager downloadManager;
    String pipname;
    /**
     * ID of the current enqueued download, which the receiver uses to look up the status of that
     * download alone.
     */
    long downloadvalue;
    DownloadManager.Request request;
    AppPrefs appPrefs;
    private Context mContext;
    private Activity activity;

    /**
     * True from the first queued tap until the queue empties, so a second download is not started
     * while one runs.
     */
    boolean currentDownloadingFlag = false;

    public SquareBackgroundAdapter(ArrayList<BackgroundBean> data,
                                   Context context) {
        this.dataSet = data;
        this.mContext = context;
        appPrefs = new AppPrefs(this.mContext);
        stack = new ArrayList<Integer>();
        // The context passed in must be an Activity, or this cast throws.
        activity = (Activity) mContext;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon, download_icon;
        FrameLayout LL_Progress;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = (ImageView) itemView
                    .findViewById(R.id.imgPIPFramePreview);
            this.download_icon = (ImageView) itemView
                    .findViewById(R.id.download_icon);
            this.LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.pip_tab_image_card_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // The tag carries the position to the click handler, which reads it back from the view.
        holder.imageViewIcon.setTag("" + listPosition);
        final String oldPath = Environment.getExternalStorageDirectory()
                .toString();
        // Folder made of the SD path, the background folder and the category name, passed to
        // isFileFound together with the image name.
        String localpath = CommonUtilities.SDCardPath
                + CommonUtilities.Background
                + dataSet.get(listPosition).getCategoryName();
        String CategoryName = dataSet.get(listPosition).getCategoryName()
                .trim();

        // Reset to visible first because holders are recycled; it is hidden only for rows found on
        // disk.
        holder.download_icon.setVisibility(View.VISIBLE);
        if (CommonUtilities.isFileFound(localpath,
                dataSet.get(listPosition).getImageName())) {
            holder.download_icon.setVisibility(View.GONE);
            // The full path puts the external storage root in front of the same folder, using the
            // trimmed category name.
            final Uri imageUri = Uri.fromFile(new File(oldPath
                    + CommonUtilities.SDCardPath + CommonUtilities.Background
                    + CategoryName + "/" + dataSet.get(listPosition).getImageName()));
            holder.imageViewIcon.setImageURI(imageUri);
        } else {/*Or else we download/fetch the image using piccasso library from an online url.*/
            Log.e("bgpicso", CommonUtilities.PIPBack + dataSet.get(listPosition).getCategoryName().replaceAll(" ", "%20") + "/"
                    + dataSet.get(listPosition).getImageName());

            // Spaces in the category become %20 so the URL stays valid, and resize plus centerCrop
            // fill a 100 x 100 square.
            Picasso.with(mContext)
                    .load(CommonUtilities.PIPBack + dataSet.get(listPosition).getCategoryName().replaceAll(" ", "%20") + "/"
                            + dataSet.get(listPosition).getImageName())
                    .resize(100, 100).centerCrop().into(holder.imageViewIcon);
        }

        // Rows still in the queue keep their progress overlay when they are bound again.
        if (stack.contains(listPosition)) {
            holder.LL_Progress.setVisibility(View.VISIBLE);
        } else {
            holder.LL_Progress.setVisibility(View.GONE);
        }

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*When user touch on the particular image we check if image exist in the SD-card storage or not */
                final String oldPath = Environment.getExternalStorageDirectory()
                        .toString();
                try {
                    // Reads the position from the tag set in onBindViewHolder; a parse failure or
                    // a missing file ends in the catch below.
                    int pos = Integer.parseInt(v.getTag().toString());
                    String CategoryName = dataSet.get(pos).getCategoryName()
                            .trim();
                    String Path = CommonUtilities.SDCardPath
                            + CommonUtilities.Background
                            + dataSet.get(listPosition).getCategoryName();
                    Log.e("Backs", CommonUtilities.SDCardPath
                            + CommonUtilities.Background
                            + dataSet.get(listPosition).getCategoryName());
                    /*If Image exist in the SD-Card storage than we set it into the imageview.*/
                    if (CommonUtilities.isFileFound(Path,
                            dataSet.get(pos).getImageName())) {

                        Uri imageUri = Uri.fromFile(new File(oldPath
                                + CommonUtilities.SDCardPath
                                + CommonUtilities.Background + CategoryName
                                + "/" + dataSet.get(pos).getImageName()));
                        // Decodes the full image; the preview copy is DisplayWidth square, so on a
                        // 1080-wide screen it becomes 1080 x 1080.
                        CommonUtilities.BlurBitmap = MediaStore.Images.Media
                                .getBitmap(mContext.getContentResolver(), imageUri);
                        SquareMainFragment.imageViewBlur
                                .setImageBitmap(Bitmap.createScaledBitmap(CommonUtilities.BlurBitmap,
                                        DisplayWidth, DisplayWidth, true));
                        SquareMainFragment.displayAds();
                        // Worked example: a 2000 x 1500 bitmap is replaced by a 200 x 150 copy,
                        // scaled without filtering.
                        CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.BlurBitmap,
                                CommonUtilities.BlurBitmap.getWidth() * 10 / 100,
                                CommonUtilities.BlurBitmap.getHeight() * 10 / 100, false);


                    } else {
                        /*Or else we downaload image from an online url */
                        if (!stack.contains(pos)) {
                            // Repeated taps on the same row do not queue it twice.
                            stack.add(pos);
                        }

                        // Only a tap made while idle starts a download; later taps wait in the
                        // queue until the receiver reaches them.
                        if (!currentDownloadingFlag) {
                            currentDownloadingFlag = true;
                            Download(pos);
                        }

                        // The overlay appears at once; the notifyDataSetChanged call after the
                        // download rebinds the row, and the stack check hides it.
                        holder.LL_Progress.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /*fetch the image from online url and save into particular folder*/
    private void Download(int pos) {

        // The trimmed category name forms both the folder and the remote path, where spaces are
        // sent as %20 as in the thumbnail URL.
        pipname = dataSet.get(pos).getCategoryName();
        pipname = pipname.trim();
        // Creates the destination folder under external storage before the download is queued.
        File file = new File(
                Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath
                        + CommonUtilities.Background + pipname + "/");
        if (!file.exists()) {
            file.mkdirs();
        }

        // Uses the system service of FragmentParentActivity.activity, so that static field must be
        // set when this runs.
        downloadManager = (DownloadManager) FragmentParentActivity.activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Log.e("bg", CommonUtilities.PIPBack + pipname + "/" + dataSet.get(pos).getImageName());
        Uri Download_Uri = Uri
                .parse(CommonUtilities.PIPBack + pipname.replaceAll(" ", "%20") + "/" + dataSet.get(pos).getImageName());
        request = new DownloadManager.Request(Download_Uri);

        // Wi-Fi or mobile but not roaming, and the file is saved in the public external folder
        // created above under the image's own name.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(pipname)
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(
                        CommonUtilities.SDCardPath + CommonUtilities.Background
                                + pipname + "/", dataSet.get(pos).getImageName());

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Returns the ID that the receiver filters by.
        downloadvalue = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion broadcast is sent for any finished download, so the receiver tells them
        // apart by downloadvalue.
        FragmentParentActivity.activity.registerReceiver(
                BackgrounddownloadReceiver, intentFilter);
    }

    private BroadcastReceiver BackgrounddownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Queries by ID; if that row is gone, moveToFirst returns false and the queue is left
            // unchanged.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadvalue);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int columnIndex = c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                // Any other status, such as pending, running or paused, is ignored, and the queue
                // stays as it is.
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        request.setDescription("Download failed");
                        // A failed download leaves the queue as a finished one does, so this falls
                        // through: the next one starts, and the failed row can be tapped again.
                    case DownloadManager.STATUS_SUCCESSFUL:
                        request.setDescription("Please Wait ...");
                        request.setDescription("Download Complete");

                        try {
                            // Removes the head, the position that just finished; the next entry,
                            // if any, becomes the head and starts.
                            stack.remove(0);

                            if (stack.size() != 0) {
                                Download(stack.get(0));
                            } else {
                                currentDownloadingFlag = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even after an exception, rebinding every row so finished items
                            // show their saved image and lose the overlay.
                            notifyDataSetChanged();
                        }
                        break;
                }
            }
            c.close();
        }
    };
}
