package com.braletor.magiceffect.ModuleFilter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.R;

/**
 * The finished photo, with the way to the sticker and ABC suppliers. CategoryName tells the
 * supplier which of the two lists to show; Counter is set by the supplier when a download screen
 * opens.
 */
public class XProFinalImageFragment extends Fragment {
    public static String CategoryName = "";
    public static int Counter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xpro_final_image, container, false);
        ((ImageView) view.findViewById(R.id.imgFinal)).setImageURI(CommonUtilities.CropUri);
        view.findViewById(R.id.btnStickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSupplier("Sticker");
            }
        });
        view.findViewById(R.id.btnABC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSupplier("ABC");
            }
        });
        return view;
    }

    void showSupplier(String categoryName) {
        CategoryName = categoryName;
        // commitNow creates the supplier's view at once, which BindData needs.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.finalContainer, new XProStickerSupplierFragment()).commitNow();
        XProStickerSupplierFragment.BindData();
    }
}
