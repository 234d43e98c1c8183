/*
 * Shows a swatch for each color string and, on tap, clears SquareMainFragment.imageViewBlur and
 * fills it with that color. Integer.parseInt reads each string as a decimal int, so entries must
 * be signed ARGB values: for example, "-16777216" is 0xFF000000, opaque black. A bad entry throws
 * in onBindViewHolder, and only in the click handler is it caught. The position passes from bind
 * to click through the view's tag.
 */
package com.braletor.magiceffect.InstaSquare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braletor.magiceffect.InstaSquare.fragments.SquareMainFragment;
import com.braletor.magiceffect.R;

import java.util.ArrayList;

public class SquareColorAdapter extends
		RecyclerView.Adapter<SquareColorAdapter.MyViewHolder> {

	public ArrayList<String> dataSet;
	private Context mContext;

	public SquareColorAdapter(ArrayList<String> data, Context context) {
		this.dataSet = data;
		this.mContext = context;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageViewIcon;

		public MyViewHolder(View itemView) {
			super(itemView);
			this.imageViewIcon = (ImageView) itemView
					.findViewById(R.id.imgPIPFramePreview);
			// The listener is set once per holder and reads the position from the tag, so it stays
			// correct when the holder is recycled for another row.
			imageViewIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						int Pos = Integer.parseInt(v.getTag().toString());
						// Image, drawable and background resource are all cleared first so that
						// only the chosen color shows.
						SquareMainFragment.imageViewBlur.setImageDrawable(null);
						SquareMainFragment.imageViewBlur.setImageBitmap(null);
						SquareMainFragment.imageViewBlur
								.setBackgroundResource(android.R.color.transparent);
						SquareMainFragment.imageViewBlur.setBackgroundColor(Integer
								.parseInt(dataSet.get(Pos)));
						// Ads are shown after each color change, as in the other square adapters.
						SquareMainFragment.displayAds();

						Log.e("Color Code :", " "+Integer
								.parseInt(dataSet.get(Pos)));

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	@Override
	public SquareColorAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.square_color_card_row, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(SquareColorAdapter.MyViewHolder holder,
			final int listPosition) {
		ImageView imageView = holder.imageViewIcon;
		imageView.setTag("" + listPosition);
		// The same decimal string is parsed here for the swatch as on tap, so the swatch shows the
		// color that will be applied.
		imageView.setBackgroundColor(Integer.parseInt(dataSet.get(listPosition)));
	}

	@Override
	public int getItemCount() {
		return dataSet.size();
	}
}
