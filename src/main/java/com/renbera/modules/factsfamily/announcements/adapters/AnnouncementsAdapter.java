/*
 * Shows a mixed list of school and class announcements in a RecyclerView, choosing a row layout
 * for each item by the ordinal of its announcement type. getItemViewType reports that ordinal and
 * onCreateViewHolder turns it into a data-bound school or class holder. onBindViewHolder casts the
 * item at that position to the same kind, and the holder binds it, loads its large icon with Glide
 * and reports taps to the shared listener. The list is held by reference and replaced as a whole
 * through setAnnouncements.
 */
package com.renbera.modules.factsfamily.announcements.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbera.general.BR;
import com.renbera.general.R;
import com.renbera.general.databinding.ListItemClassAnnouncementBinding;
import com.renbera.general.databinding.ListItemSchoolAnnouncementBinding;
import com.renbera.modules.factsfamily.api.model.AnnouncementType;
import com.renbera.modules.factsfamily.api.model.BaseAnnouncement;
import com.renbera.modules.factsfamily.api.model.ClassAnnouncement;
import com.renbera.modules.factsfamily.api.model.SchoolAnnouncement;
import com.bumptech.glide.Glide;

import java.util.List;

public class AnnouncementsAdapter<T extends BaseAnnouncement> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for a tapped row; it receives the announcement object itself, not its position.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    private final OnItemClickListener listener;
    private List<T> mAnnouncements;
    /**
     * View-type ids are enum ordinals, matching what getItemViewType returns, so both must stay
     * derived from the same enum.
     */
    private static final int ANNOUNCEMENT_TYPE_SCHOOL = AnnouncementType.School.ordinal();
    private static final int ANNOUNCEMENT_TYPE_CLASS = AnnouncementType.Class.ordinal();

    /**
     * The list must not be null, because getItemCount calls size() on it as soon as the
     * RecyclerView lays out.
     */
    public AnnouncementsAdapter(List<T> mAnnouncements, OnItemClickListener listener) {
        this.mAnnouncements = mAnnouncements;
        this.listener = listener;
    }

    public void setAnnouncements(List<T> mAnnouncements) {
        this.mAnnouncements = mAnnouncements;
        // Without this the RecyclerView would keep drawing rows from the previous list; every row
        // is redrawn rather than a difference computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        ViewDataBinding binding;
        if (viewType == ANNOUNCEMENT_TYPE_SCHOOL) {
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.list_item_school_announcement, parent, false);
            return new SchoolAnnouncementViewHolder((ListItemSchoolAnnouncementBinding) binding);
        } else if (viewType == ANNOUNCEMENT_TYPE_CLASS) {
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.list_item_class_announcement, parent, false);
            return new ClassAnnouncementViewHolder((ListItemClassAnnouncementBinding) binding);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holder kind and item kind agree because both come from the same position: a School item
        // got a school holder, so the casts match, and any holder that is not a school one is
        // treated as a class one.
        BaseAnnouncement announcement = mAnnouncements.get(position);
        if (holder instanceof SchoolAnnouncementViewHolder) {
            ((SchoolAnnouncementViewHolder) holder).bind((SchoolAnnouncement)announcement, listener);
        } else {
            ((ClassAnnouncementViewHolder) holder).bind((ClassAnnouncement)announcement, listener);
        }
    }

    @Override
    public int getItemCount() {
        return mAnnouncements.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mAnnouncements.get(position).getAnnouncementType().ordinal();
    }

    private static class SchoolAnnouncementViewHolder extends RecyclerView.ViewHolder {
        private final ListItemSchoolAnnouncementBinding binding;

        public SchoolAnnouncementViewHolder(ListItemSchoolAnnouncementBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(final SchoolAnnouncement announcement, final OnItemClickListener listener) {
            // The click listener is set again on every bind because holders are recycled; a reused
            // row must report the announcement it now shows.
            binding.getRoot().setOnClickListener((view) -> listener.onItemClick(announcement));
            binding.setVariable(BR.schoolAnnouncement, announcement);
            // Applies the new variable at once instead of on the next frame, so a recycled row is
            // not measured or drawn with the previous announcement's values.
            binding.executePendingBindings();

            Glide.with(binding.getRoot().getContext())
                    .load(announcement.iconLargeUrl)
                    .into(binding.announcementIcon);
        }
    }

    private static class ClassAnnouncementViewHolder extends RecyclerView.ViewHolder{
        private final ListItemClassAnnouncementBinding binding;

        public ClassAnnouncementViewHolder(ListItemClassAnnouncementBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(final ClassAnnouncement announcement, final OnItemClickListener listener) {
            binding.getRoot().setOnClickListener((view) -> listener.onItemClick(announcement));
            binding.setVariable(BR.classAnnouncement, announcement);
            binding.executePendingBindings();

            // Glide ties the request to the target view, so binding a recycled row replaces any
            // load still pending for its previous item.
            Glide.with(binding.getRoot().getContext())
                            .load(announcement.iconLargeUrl)
                            .into(binding.announcementIcon);
        }
    }
}
