/*
 * Fills each view field of a DemoVideoHolder from the view with the matching id inside the item
 * layout, and later drops those references. The constructor does all lookups at once when the
 * holder is bound. unbind clears the same fields through the target it kept. One instance is meant
 * to be unbound once: after the first unbind the kept target is null, so a second call fails.
 */
package com.bridebex.atimeme.helper.Video;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.helper.Video.view.CameraAnimation;
import com.bridebex.atimeme.helper.VideoView;

public class FeedAdapter$DemoVideoHolder_ViewBinding implements Unbinder {
  /**
   * The holder this binding filled, kept so unbind can reach the same fields; it is set to null by
   * the first unbind, which marks the binding as spent.
   */
  private FeedAdapter.DemoVideoHolder target;

  /**
   * Each lookup searches source for the id and casts the result to the given class.
   * findRequiredViewAsType throws when the view is missing or has another type, and the quoted
   * text names the field in that error. So a layout lacking any of these ids fails here at bind
   * time rather than on first use.
   */
  public FeedAdapter$DemoVideoHolder_ViewBinding(FeedAdapter.DemoVideoHolder target, View source) {
    this.target = target;

    target.vvInfo = Utils.findRequiredViewAsType(source, R.id.vvInfo, "field 'vvInfo'", VideoView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
    target.ivCameraAnimation = Utils.findRequiredViewAsType(source, R.id.ivCameraAnimation, "field 'ivCameraAnimation'", CameraAnimation.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tvComments, "field 'tvComments'", TextView.class);
    // tvPostTitle is bound as an EditText, so the layout element with this id must be an EditText
    // or a subclass for the cast to succeed.
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tvPostTitle, "field 'tvPostTitle'", EditText.class);
    target.tvCommenterName = Utils.findRequiredViewAsType(source, R.id.tvCommenterName, "field 'tvCommenterName'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tvViewCount, "field 'tvViewCount'", TextView.class);
    target.tvMemeID = Utils.findRequiredViewAsType(source, R.id.tvMemeID, "field 'tvMemeID'", TextView.class);
    target.tvUserComments = Utils.findRequiredViewAsType(source, R.id.tvUserComments, "field 'tvUserComments'", TextView.class);
    target.tvtagName = Utils.findRequiredViewAsType(source, R.id.tvtagName, "field 'tvtagName'", TextView.class);
    target.tvPostDescription = Utils.findRequiredViewAsType(source, R.id.tvPostDescription, "field 'tvPostDescription'", TextView.class);
    target.tvDownloadCount = Utils.findRequiredViewAsType(source, R.id.tvDownloadCount, "field 'tvDownloadCount'", TextView.class);
    target.tvShareCount = Utils.findRequiredViewAsType(source, R.id.tvShareCount, "field 'tvShareCount'", TextView.class);
    target.tvCommentDateTime = Utils.findRequiredViewAsType(source, R.id.tvCommentDateTime, "field 'tvCommentDateTime'", TextView.class);
    target.imgPostOverflowIcon = Utils.findRequiredViewAsType(source, R.id.imgPostOverflowIcon, "field 'imgPostOverflowIcon'", ImageView.class);
    target.imgPostDownload = Utils.findRequiredViewAsType(source, R.id.imgPostDownload, "field 'imgPostDownload'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
    target.imgCommentIcon = Utils.findRequiredViewAsType(source, R.id.imgCommentIcon, "field 'imgCommentIcon'", ImageView.class);
    target.imgEyes = Utils.findRequiredViewAsType(source, R.id.imgEyes, "field 'imgEyes'", ImageView.class);
    target.likeMemeWhite = Utils.findRequiredViewAsType(source, R.id.likeMemeWhite, "field 'likeMemeWhite'", ImageView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.userProfilePic = Utils.findRequiredViewAsType(source, R.id.userProfilePic, "field 'userProfilePic'", CircleImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", CheckBox.class);
    target.relativePostLable = Utils.findRequiredViewAsType(source, R.id.relativePostLable, "field 'relativePostLable'", RelativeLayout.class);
    // The field named linearLayout is filled from the view with id screen, not from an id of its
    // own name; this is the view the share actions render to an image.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.screen, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied into a local first so the field can be cleared before the view fields are nulled
    // through the local.
    FeedAdapter.DemoVideoHolder target = this.target;
    // A second unbind, or any unbind after the target was cleared, fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the holder no longer refers to its views through these
    // fields after unbind.
    target.vvInfo = null;
    target.ivInfo = null;
    target.ivCameraAnimation = null;
    target.tvUserName = null;
    target.tvLikeCount = null;
    target.tvComments = null;
    target.tvPostTitle = null;
    target.tvCommenterName = null;
    target.tvViewCount = null;
    target.tvMemeID = null;
    target.tvUserComments = null;
    target.tvtagName = null;
    target.tvPostDescription = null;
    target.tvDownloadCount = null;
    target.tvShareCount = null;
    target.tvCommentDateTime = null;
    target.imgPostOverflowIcon = null;
    target.imgPostDownload = null;
    target.imgShare = null;
    target.imgCommentIcon = null;
    target.imgEyes = null;
    target.likeMemeWhite = null;
    target.tvDateTime = null;
    target.userProfilePic = null;
    target.imgLike = null;
    target.relativePostLable = null;
    target.linearLayout = null;
  }
}
