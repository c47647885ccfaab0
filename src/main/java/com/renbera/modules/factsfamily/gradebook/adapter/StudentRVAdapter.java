/*
 * Feeds a list of Student records to a RecyclerView, one row per student showing the first name
 * and a photo loaded through Glide with a CircleTransform. The owner pushes a whole new list with
 * loadStudents, which replaces the held reference and asks the view to rebind every row. Each
 * row's root view forwards clicks to the callback given at construction, passing the clicked view
 * rather than a position so the owner can work out which student it was.
 */
package com.renbera.modules.factsfamily.gradebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbera.general.databinding.GradebookStudentCarouselItemBinding;
import com.renbera.modules.factsfamily.api.model.Student;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class StudentRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before the first load; loadStudents stores the
     * caller's list itself, not a copy, so it must not be changed elsewhere without notifying this
     * adapter.
     */
    List<Student> students = new ArrayList<>();
    Context context;

    StudentRVAdapterCallback callback;

    public interface StudentRVAdapterCallback {
        public void onItemClicked(View itemView);
    }

    public StudentRVAdapter(Context context, StudentRVAdapterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadStudents(List<Student> students) {
        this.students = students;
        // A full data-set change is signalled because the new list may differ from the old one at
        // any position or in size.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GradebookStudentCarouselItemBinding itemBinding = GradebookStudentCarouselItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);

        // The listener is attached once per created holder, not on each bind, and it hands over
        // the root view; the callback resolves the position itself, so the answer stays right
        // after rows are recycled.
        itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClicked(v);
            }
        });

        return new StudentRVAdapter.StudentPhotoViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only StudentPhotoViewHolder instances.
        Student studentAtPosition = getItemForPosition(position);
        ((StudentRVAdapter.StudentPhotoViewHolder) holder).bind(studentAtPosition);
    }

    private Student getItemForPosition(int position) {
        return students.get(position);
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static class StudentPhotoViewHolder extends RecyclerView.ViewHolder {
        private final GradebookStudentCarouselItemBinding binding;

        public StudentPhotoViewHolder(GradebookStudentCarouselItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Student student) {
            binding.studentName.setText(student.firstName);

            // Glide uses the row's own context, and loading into the same ImageView replaces any
            // request still pending from the row's previous student.
            Glide.with(binding.getRoot().getContext())
                    .load(student.image)
                    .transform(new CircleTransform())
                    .into(binding.studentPhoto);
        }
    }


}
