/*
 * Lets the user build a set of tags. The caller's tags are preloaded, each keystroke runs a
 * search, and a tapped result joins the set as a chip. The create row turns the typed keyword into
 * a new tag first. The selected list is the state shared by the chips, the search rows and the
 * result, and the navigation bar's right button returns it with RESULT_OK and finishes the
 * activity.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.TagListAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.SimpleTextWatcher;
import io.evrilio.app.ui.view.TagItemView;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 添加标签：按关键词搜索标签，没有同名的就提供创建；选中的标签以 "tags" 返回给调用页。
 */
public class AddTagFragment extends BaseFragment implements TagItemView.OnTagDeletedListener {

    /**
     * Changed by addTag and onTagDeleted, and its contents are what the caller receives;
     * membership is decided by Tag.equals.
     */
    private final ArrayList<Tag> selectedTags = new ArrayList<>();
    private final TagListAdapter adapter = new TagListAdapter();
    private FlowLayout flowLayout;
    private EditText searchEdit;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_add_tag;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flowLayout = (FlowLayout) view.findViewById(R.id.tag_flow);
        searchEdit = (EditText) view.findViewById(R.id.tag_search_edit);
        ListView listView = (ListView) view.findViewById(R.id.tag_list_view);

        // The caller may pass no tags at all (a song sheet before its first pick).
        ArrayList<Tag> tags = (ArrayList<Tag>) getActivity().getIntent().getSerializableExtra("tags");
        if (tags != null) {
            for (Tag tag : tags) {
                addTag(tag);
            }
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tag tag = (Tag) adapter.getItem(position);
                // A row whose id is "mockId" is the create row, not a stored tag, so it is created
                // on the server before it is added.
                if (tag.getObjectId().equals("mockId")) {
                    createTag(tag.getName());
                } else {
                    addTag(tag);
                }
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every change searches at once, so several requests can be in flight; onSuccess
                // drops the stale ones.
                search(s.toString().trim());
            }
        });
        ((NavigationBar) view.findViewById(R.id.navbar)).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("tags", selectedTags));
                getActivity().finish();
            }
        });
        // Fills the list before anything is typed.
        search("");
    }

    /**
     * An empty keyword lists the hot tags. A keyword no tag is named exactly gets the create row
     * on top.
     */
    private void search(final String keyword) {
        NetworkMgr.getTagService().searchTags(0, keyword).enqueue(new ApiCallback<Tag[]>() {
            @Override
            public void onSuccess(@NonNull Tag[] tags) {
                // Drops a reply whose keyword no longer matches the box. For example, typing "ro"
                // then "roc" sends two requests; if the "ro" reply arrives last, it is ignored.
                if (!keyword.equals(searchEdit.getText().toString().trim())) {
                    return;
                }
                adapter.setTags(tags);
                for (Tag tag : tags) {
                    // The match is exact and case-sensitive: searching "Rock" when only "rock"
                    // exists still offers the create row.
                    if (tag.getName().equals(keyword)) {
                        return;
                    }
                }
                if (!TextUtils.isEmpty(keyword)) {
                    adapter.addMockTag(keyword);
                    // Notified again so the added create row appears.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                showToast(R.string.load_tags_fail);
            }
        });
    }

    private void createTag(String name) {
        NetworkMgr.getTagService().createTag(name).enqueue(new ApiCallback<Tag>() {
            @Override
            public void onSuccess(@NonNull Tag tag) {
                addTag(tag);
                // Clearing the box fires the text watcher, which searches with an empty keyword
                // and refreshes the list.
                searchEdit.setText("");
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                showToast(reason.getErrorMessage());
            }
        });
    }

    /**
     * A tag already chosen is not added twice.
     */
    private void addTag(Tag tag) {
        // Checked here so that both the preloaded tags and the tapped rows skip tags already shown
        // as chips.
        if (selectedTags.contains(tag)) {
            return;
        }
        selectedTags.add(tag);
        TagItemView tagItemView = new TagItemView(getActivity());
        tagItemView.render(tag);
        tagItemView.setColorTheme(TagItemView.BLUE);
        tagItemView.setOnTagDeletedListener(this);
        flowLayout.addView(tagItemView);
    }

    @Override
    public void onTagDeleted(Tag tag) {
        // Only drops the tag from the result list; a later tap can add it back.
        selectedTags.remove(tag);
    }
}
