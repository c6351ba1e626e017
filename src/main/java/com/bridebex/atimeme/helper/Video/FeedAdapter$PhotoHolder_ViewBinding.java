/*
 * Finds the single image view of a PhotoHolder by id when the holder is bound, and clears it on
 * unbind; a second unbind throws because the kept target is already null.
 */
package com.bridebex.atimeme.helper.Video;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridebex.atimeme.R;

public class FeedAdapter$PhotoHolder_ViewBinding implements Unbinder {
  private FeedAdapter.PhotoHolder target;

  public FeedAdapter$PhotoHolder_ViewBinding(FeedAdapter.PhotoHolder target, View source) {
    this.target = target;

    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.PhotoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInfo = null;
  }
}
