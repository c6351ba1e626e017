package com.bridebex.atimeme.fragment.mainfragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.adapter.mainAdapter.AnonymousAdapter;
import com.bridebex.atimeme.ws.model.PostsData;

import java.util.ArrayList;

/**
 * MainActivity's Anonymous tab: the anonymous posts (GetAnonymousPost) in AnonymousAdapter's
 * cards, paged, filtered and handled the way the anonymous swearing tab handles its own. It shares
 * that tab's layout and gives the toolbar its own title.
 */
public class AnonymousFragment extends AnonymousSwearingFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Toolbar) view.findViewById(R.id.toolbarHome)).setTitle(R.string.title_anonymous);
    }

    @Override
    protected String postListRequest() {
        return "GetAnonymousPost";
    }

    @Override
    protected RecyclerView.Adapter newAdapter(ArrayList<PostsData> postsData, SharedPreferences sharedpreferences) {
        return new AnonymousAdapter(getContext(), this, postsData, this, this, this, this, sharedpreferences, this);
    }

    @Override
    public void onResponse(String webServiceName, Object result) {
        // The list reply is merged exactly as the swearing tab merges its own.
        super.onResponse("GetAnonymousPost".equals(webServiceName) ? "GetAnonymousSwearingPost" : webServiceName, result);
    }
}
