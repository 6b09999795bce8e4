/*
 * Flattens a MaterialAboutList into RecyclerView rows. setList walks the cards in order, adding
 * each titled card object for its title row and then its items, and getItemViewType tells the two
 * apart by class. Each row type has its own holder. Item rows re-read a switch item's checked
 * state after running its click action.
 */
package com.zenvafen.helper.materialabout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvafen.helper.R;
import com.zenvafen.helper.materialabout.items.MaterialAboutActionSwitchItem;
import com.zenvafen.helper.materialabout.items.MaterialAboutItem;
import com.zenvafen.helper.materialabout.model.MaterialAboutCard;
import com.zenvafen.helper.materialabout.model.MaterialAboutList;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a MaterialAboutList as one flat list: for each card its title row (when it has a title),
 * then one row per item. Switch items show a switch that a tap on the row flips.
 */
class MaterialAboutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Either a MaterialAboutCard (its title row) or a MaterialAboutItem.
     */
    private final List<Object> rows = new ArrayList<>();

    void setList(MaterialAboutList list) {
        // Clearing first makes each setList a full rebuild rather than an append;
        // MaterialAboutFragment.createCardList calls it again to rebuild.
        rows.clear();
        for (MaterialAboutCard card : list.getCards()) {
            // A card without a title adds no row of its own, only its items; an untitled card with
            // no items adds nothing.
            if (card.getTitle() != null)
                rows.add(card);
            rows.addAll(card.getItems());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: card A (titled, 2 items) and card B (untitled, 1 item) give rows A, a1, a2, b1,
        // so position 0 is a title and positions 1 to 3 are items.
        return rows.get(position) instanceof MaterialAboutCard ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE)
            return new TitleViewHolder(inflater.inflate(R.layout.mal_material_about_title_item, parent, false));
        return new ItemViewHolder(inflater.inflate(R.layout.mal_material_about_action_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // The cast is chosen by holder class, which matches the row because onCreateViewHolder
        // built the holder for this row's view type.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind((MaterialAboutCard) row);
        } else {
            ((ItemViewHolder) holder).bind((MaterialAboutItem) row);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        TitleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.mal_item_title);
        }

        void bind(MaterialAboutCard card) {
            title.setText(card.getTitle());
            // A colour of 0 keeps the colour from the layout.
            if (card.getTitleColor() != 0)
                title.setTextColor(card.getTitleColor());
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView text;
        private final TextView subText;
        private final SwitchCompat switchCompat;

        ItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.mal_item_image);
            text = view.findViewById(R.id.mal_item_text);
            subText = view.findViewById(R.id.mal_item_subtext);
            switchCompat = view.findViewById(R.id.mal_item_switch);
        }

        void bind(MaterialAboutItem item) {
            // An icon id of 0, or a switch item built with showIcon(false), hides the icon.
            if (item.isShowIcon()) {
                icon.setImageResource(item.getIcon());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            text.setText(item.getText(itemView.getContext()));
            String sub = item.getSubText(itemView.getContext());
            subText.setText(sub);
            // A null subtext hides the line; an empty string still shows it.
            subText.setVisibility(sub == null ? View.GONE : View.VISIBLE);
            if (item instanceof MaterialAboutActionSwitchItem) {
                switchCompat.setVisibility(View.VISIBLE);
                // Shows the state stored in the item, so a recycled row shows this item's state,
                // not the previous row's.
                switchCompat.setChecked(((MaterialAboutActionSwitchItem) item).isChecked());
            } else {
                switchCompat.setVisibility(View.GONE);
            }
            // A new listener on each bind replaces the recycled row's old one.
            itemView.setOnClickListener(v -> {
                // A switch item's onClick flips its state before the action runs, so reading
                // isChecked right after shows the new state without rebinding the row.
                item.onClick();
                if (item instanceof MaterialAboutActionSwitchItem)
                    switchCompat.setChecked(((MaterialAboutActionSwitchItem) item).isChecked());
            });
        }
    }
}
