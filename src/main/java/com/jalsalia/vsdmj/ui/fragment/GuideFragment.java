/*
 * Builds one full-page guide image from a fragment argument. The caller must set arguments holding
 * "imgid", because getArguments() is read without a null check.
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One guide page: the image whose resource id is in argument "imgid", filling the page.
 */
public class GuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP keeps the image ratio and fills the whole page, cutting off whatever sticks
        // out.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(getArguments().getInt("imgid"));
        return imageView;
    }
}
