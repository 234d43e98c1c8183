/*
 * Shows each font asset path as a white "Abcd" sample and, on tap, applies that font to
 * SquareMainFragment.textView. The list and the context are static so the static holder's click
 * listener can reach them, and building a new adapter replaces both for every holder. The position
 * passes from bind to click through the view's tag.
 */
package com.braletor.magiceffect.InstaSquare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braletor.magiceffect.InstaSquare.fragments.SquareMainFragment;
import com.braletor.magiceffect.R;

import java.util.ArrayList;

public class SquareTextFontsAdapter extends
		RecyclerView.Adapter<SquareTextFontsAdapter.MyViewHolder> {
	public static ArrayList<String> fontsaArrayList;
	private static Context mContext;

	public SquareTextFontsAdapter(ArrayList<String> data, Context context) {
		fontsaArrayList = data;
		mContext = context;
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {
		TextView textView;

		public MyViewHolder(View itemView) {
			super(itemView);

			this.textView = (TextView) itemView.findViewById(R.id.txtfonts);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Parsed outside the try, so a missing or non-numeric tag throws from the
					// click itself.
					int pos = Integer.parseInt(v.getTag().toString());
					try {
						// A new Typeface is loaded from assets on every tap, and a path that is
						// not in assets throws and is caught below.
						Typeface typeface = Typeface.createFromAsset(
								mContext.getAssets(),
								fontsaArrayList.get(pos));
						SquareMainFragment.textView.setTypeface(typeface);
						SquareMainFragment.displayAds();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	@Override
	public SquareTextFontsAdapter.MyViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.xpro_font_adapter, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(SquareTextFontsAdapter.MyViewHolder holder,
			final int listPosition) {
		holder.textView.setTag("" + listPosition);
		// Also loaded on every bind, and here a bad path throws out of onBindViewHolder.
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
				fontsaArrayList.get(listPosition));
		holder.textView.setTypeface(typeface);
		holder.textView.setText("Abcd");
		holder.textView.setTextColor(Color.WHITE);
	}

	@Override
	public int getItemCount() {
		return fontsaArrayList.size();
	}
}
