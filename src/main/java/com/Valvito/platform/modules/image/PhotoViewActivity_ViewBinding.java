/*
 * Binds PhotoViewActivity's views: the constructor finds photo_view and assigns it to
 * target.photoView, and routes clicks on the download view to onViewClicked through a
 * DebouncingOnClickListener. unbind reverses both steps.
 */
package com.Valvito.platform.modules.image;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valvito.platform.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  private View view7f0b0059;

  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    // This constructor searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    this.target = target;

    View view;
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    // The view is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.download, "method 'onViewClicked'");
    view7f0b0059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoViewActivity target = this.target;
    // target is cleared during the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;

    view7f0b0059.setOnClickListener(null);
    view7f0b0059 = null;
  }
}
