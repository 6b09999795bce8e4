package com.zenvafen.helper.materialabout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.zenvafen.helper.R;
import com.zenvafen.helper.materialabout.model.MaterialAboutList;

/**
 * MVP fragment that shows the cards of getMaterialAboutList in a RecyclerView
 * (R.id.mal_recyclerview). The list is first built in onStart, after onActivityCreated has run,
 * so subclasses may read values there that their presenter sets up in onActivityCreated;
 * createCardList builds it again.
 */
public abstract class MaterialAboutFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    private MaterialAboutListAdapter adapter;
    private boolean listCreated;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mal_material_about_content, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.mal_recyclerview);
        adapter = new MaterialAboutListAdapter();
        listCreated = false;
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!listCreated)
            createCardList();
    }

    protected abstract MaterialAboutList getMaterialAboutList(Context context);

    /**
     * Builds the list again from getMaterialAboutList and shows it. Does nothing without a view
     * or a context.
     */
    protected void createCardList() {
        if (adapter == null || getContext() == null)
            return;
        adapter.setList(getMaterialAboutList(getContext()));
        listCreated = true;
    }
}
