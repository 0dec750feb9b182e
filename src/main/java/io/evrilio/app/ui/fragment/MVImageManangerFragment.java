/*
 * Lets the user gather and order images for a song's MV. Images picked online or from local paths
 * are added to one data provider, cropped on a background thread, and shown in a four-column grid
 * that can be reordered by long-press drag. The navigation bar's right button checks the image
 * count against limits derived from the lyrics' end time. If the count fits, it opens the preview
 * with the provider's items and the song. The drag manager, wrapped adapter and recycler view are
 * built in onViewCreated and torn down in onDestroyView.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import io.evrilio.app.R;
import io.evrilio.app.entity.SearchImage;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.activity.PreviewActivity;
import io.evrilio.app.ui.adapter.MVImageManagerAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.provider.AbstractDataProvider;
import io.evrilio.app.ui.provider.MVImageDataProvider;
import io.evrilio.app.ui.view.MVImagePickerView;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.LrcParser;

import java.util.ArrayList;

/**
 * MV影像编辑页：选择图片
 */
public class MVImageManangerFragment extends BaseFragment {

  @Bind(R.id.navibar)
  NavigationBar navibar;

  private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
  private RecyclerView.Adapter mAdapter;
  private RecyclerView.Adapter mWrappedAdapter;
  private RecyclerView.LayoutManager mLayoutManager;
  @Bind(R.id.recycler_view)
  RecyclerView mRecyclerView;

  /**
   * Read from the hosting activity's intent extra "song"; both picture limits and the preview
   * depend on it.
   */
  private Song song;

  /**
   * 从网络上选择图片
   */
  public static final int REQUEST_SELECT_IMAGE_ONLINE = 1000;
  /**
   * 从本地选择图片
   */
  public static final int REQUEST_SELECT_IMAGE_LOCAL = 2000;

  /**
   * Created in onCreateView, which runs before onViewCreated builds the adapter from it through
   * getDataProvider, so that order must hold.
   */
  private AbstractDataProvider mProvider;

  @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    mProvider = new MVImageDataProvider();
    song = (Song) getActivity().getIntent().getSerializableExtra("song");
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mLayoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false);

    // drag & drop manager
    mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();

    mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
        (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));
    mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
    mRecyclerViewDragDropManager.setInitiateOnMove(false);
    // Dragging starts only after a 750 ms long press, never on plain movement.
    mRecyclerViewDragDropManager.setLongPressTimeout(750);

    // adapter
    final MVImageManagerAdapter myItemAdapter =
        new MVImageManagerAdapter(getDataProvider());
    mAdapter = myItemAdapter;
    // The recycler view gets the wrapped adapter so the drag manager can intercept and move items.
    // mAdapter keeps the inner adapter for notifyDataSetChanged calls.
    mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter);

    final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.setAdapter(mWrappedAdapter);
    mRecyclerView.setItemAnimator(animator);

    // additional decoration
    if (!supportsViewElevation()) {
      // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
      mRecyclerView.addItemDecoration(
          new ItemShadowDecorator(
              (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
    }

    mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
    navibar.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 根据歌词时长限制用户可以传的图片数，数量不符则不能提交
        int maxPictureCount = getMaxPictureCount();
        int minPictureCount = getMinPictureCount();

        // Example: an end time of 60000 gives a maximum of 12 and a minimum of 6, so 5 images
        // shows the minimum toast and 13 the maximum one.
        if (mProvider.getCount() > maxPictureCount) {
          Toast.makeText(getActivity(), String.format("最多配%1$d张图", maxPictureCount), Toast.LENGTH_SHORT).show();
        } else if (mProvider.getCount() < minPictureCount) {
          Toast.makeText(getActivity(), String.format("最少配%1$d张图", minPictureCount), Toast.LENGTH_SHORT).show();
        } else {
          getActivity().startActivity(PreviewActivity.getIntentToMe(getActivity(),
              (ArrayList) mProvider.getItems(),
              song));
        }
      }
    });
  }

  @Override public void onPause() {
    // Any drag in progress is cancelled so it is not left half-finished while the fragment is out
    // of the foreground.
    mRecyclerViewDragDropManager.cancelDrag();
    super.onPause();
  }

  @Override public void onDestroyView() {

    // The drag manager is released first, then the recycler view drops its animator and adapter,
    // then the wrapper chain is released. Nulling the fields lets the destroyed views be
    // collected.
    if (mRecyclerViewDragDropManager != null) {
      mRecyclerViewDragDropManager.release();
      mRecyclerViewDragDropManager = null;
    }

    if (mRecyclerView != null) {
      mRecyclerView.setItemAnimator(null);
      mRecyclerView.setAdapter(null);
      mRecyclerView = null;
    }

    if (mWrappedAdapter != null) {
      WrapperAdapterUtils.releaseAll(mWrappedAdapter);
      mWrappedAdapter = null;
    }
    mAdapter = null;
    mLayoutManager = null;
    super.onDestroyView();
  }

  private boolean supportsViewElevation() {
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
  }

  public AbstractDataProvider getDataProvider() {
    return mProvider;
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.fragment_mv_image_manager;
  }

  @OnClick(R.id.mv_image_picker_option_button) void onMoreOptionClick(View v) {
    // The popup takes the button's width and opens at its left screen edge, just below its bottom.
    int[] location = new int[2];
    v.getLocationOnScreen(location);
    new MVImagePickerView(getContext(), false).show(
        v.getWidth(), location[0], location[1]+v.getHeight());
  }

  private int getMaxPictureCount() {
    // The end time is divided by 1000, truncated to int, then integer-divided by 5; for example
    // 63500 gives 63, then 12.
    return (int)(LrcParser.getLaseSentenceEndTime(song) / 1000) / 5;
  }

  private int getMinPictureCount() {
    // Same base divided by 10, so the minimum is about half the maximum; 63500 gives 6, and a base
    // under 10 gives 0.
    return (int)(LrcParser.getLaseSentenceEndTime(song) / 1000) / 10;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_SELECT_IMAGE_ONLINE) {
        // Online picks come back as a SearchImage list under "selectedImages" and are shown at
        // once, before cropping finishes.
        ArrayList<SearchImage> datas = (ArrayList<SearchImage>) data.getSerializableExtra("selectedImages");
        mProvider.addItems(datas);
        cutImages();
        mAdapter.notifyDataSetChanged();
      } else if (requestCode == REQUEST_SELECT_IMAGE_LOCAL) {
        // Local picks come back as path strings under "select_result". Each path is wrapped in a
        // SearchImage with only its local path set, so the provider holds one item type. The grid
        // refreshes only after cropping ends.
        ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
        ArrayList<SearchImage> datas = new ArrayList<>();
        for (String localPath : mSelectPath) {
          SearchImage fakeImage = new SearchImage();
          fakeImage.setLocalPath(localPath);
          datas.add(fakeImage);
        }
        mProvider.addItems(datas);
        cutImages();
      }
    }
  }

  /**
   * Shows a loading dialog and crops on a new thread. It then posts an empty message to a Handler
   * created here on the calling thread's looper, which hides the dialog and refreshes the grid.
   */
  private void cutImages() {
    ((BaseActivity)getActivity()).showLoading(R.string.croping_image);
    final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = getActivity();
        // The fragment may have lost its activity or view while cropping ran, so both activity and
        // adapter are null-checked.
        if (activity != null) {
          ((BaseActivity) activity).hideLoading();
        }
        if (mAdapter != null) {
          mAdapter.notifyDataSetChanged();
        }
      }
    };
    Thread cropThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // The whole item list is passed, not only the newly added images.
        BitmapUtil.autoCutBitmaps(mProvider.getItems());
        handler.sendEmptyMessage(0);
      }
    });
    cropThread.start();
  }
}
