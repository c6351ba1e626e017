package com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters;

import android.content.Context;

import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentAdapter;
import com.bridebex.atimeme.interfaces.PostDetails;
import com.bridebex.atimeme.interfaces.PostDownloadInfo;
import com.bridebex.atimeme.interfaces.PostSharedInfo;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.ViewPostDetails;
import com.bridebex.atimeme.ws.model.PostsData;

import java.util.ArrayList;

/**
 * The post cards of another user's profile: the home feed's card with no delete handler, since
 * the delete item is offered on one's own posts only.
 */
public class SelectUserProfileAdapter extends HomeFragmentAdapter {

    public SelectUserProfileAdapter(Context mContext, PostDetails postDetails, ArrayList<PostsData> postsData, SelectUserDetails selectUserDetails,
                                    ViewPostDetails viewPostDetails, PostDownloadInfo postDownloadInfo, PostSharedInfo postSharedInfo) {
        super(mContext, postDetails, postsData, selectUserDetails, null, viewPostDetails, postDownloadInfo, postSharedInfo,
                mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE));
    }
}
