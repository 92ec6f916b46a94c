/* Stand-in for hongyang FlowLayout (not served by any registry): written from the calls in this project; the wrapping is done by the served FlexboxLayout. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.velrovo.smjc.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. A click checks or unchecks the tag (at most max_select checked,
 * -1 for no limit, 0 for none), then goes to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    private int maxSelect;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        maxSelect = count;
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        adapter.attach(this);
        selected.clear();
        changeAdapter();
    }

    /** The positions of the checked tags, in the order they were checked. */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            // When the adapter's view has no layout params, the TagView gets only the defaults
            // that addView gives it, with no margin; the library's TagFlowLayout instead gives it
            // wrap-content params with 5dp margins on each side.
            if (tag.getLayoutParams() != null) {
                tagView.setLayoutParams(new LayoutParams(tag.getLayoutParams()));
            }
            tagView.addView(tag);
            addView(tagView);
            if (preChecked.contains(i) || tagAdapter.setSelected(i, tagAdapter.getItem(i))) {
                selected.add(i);
            }
            if (selected.contains(i)) {
                tagView.setChecked(true);
                tagAdapter.onSelected(i, tag);
            }
            final int position = i;
            tag.setClickable(false);
            tagView.setOnClickListener(v -> click(tagView, position));
        }
    }

    @SuppressWarnings("unchecked")
    private void click(TagView tagView, int position) {
        if (maxSelect != 0) {
            if (tagView.isChecked()) {
                tagView.setChecked(false);
                selected.remove(position);
                tagAdapter.unSelected(position, tagView.getTagView());
            } else if (maxSelect == 1 && selected.size() == 1) {
                int previous = selected.iterator().next();
                TagView previousView = (TagView) getChildAt(previous);
                previousView.setChecked(false);
                tagAdapter.unSelected(previous, previousView.getTagView());
                selected.clear();
                tagView.setChecked(true);
                selected.add(position);
                tagAdapter.onSelected(position, tagView.getTagView());
            } else if (maxSelect < 0 || selected.size() < maxSelect) {
                tagView.setChecked(true);
                selected.add(position);
                tagAdapter.onSelected(position, tagView.getTagView());
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView.getTagView(), position, this);
        }
    }
}
