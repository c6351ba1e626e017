package com.bridebex.atimeme.fragment.mainfragment;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.adapter.mainAdapter.AnonymousAdapter;
import com.bridebex.atimeme.ws.model.PostsData;

import java.util.ArrayList;

/**
 * MainActivity's Anonymous tab: the anonymous posts (GetAnonymousPost) in AnonymousAdapter's
 * cards, paged, filtered and handled the way the anonymous swearing tab handles its own.
 */
public class AnonymousFragment extends AnonymousSwearingFragment {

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
