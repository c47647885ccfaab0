/*
 * Shows the gradebook's students in a horizontal, snapping carousel and tracks which one is
 * selected. When the activity is created it builds the adapter and SliderLayoutManager, pads the
 * list so the end items can reach the center, then subscribes to the API's student list. Each
 * emitted list replaces the adapter's data and scrolls to the first item. Clicks from the adapter
 * and selections reported by the layout manager both update selectedStudent, and the subscription
 * is disposed when the view is destroyed.
 */
package com.renbera.modules.factsfamily.gradebook.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.renbera.di.scopes.Gradebook;
import com.renbera.general.R;
import com.renbera.general.base.BaseFragment;
import com.renbera.general.databinding.GradebookFragmentBinding;
import com.renbera.helpers.ScreenUtils;
import com.renbera.modules.factsfamily.api.GradebookApiService;
import com.renbera.modules.factsfamily.api.model.Student;
import com.renbera.modules.factsfamily.gradebook.adapter.SliderLayoutManager;
import com.renbera.modules.factsfamily.gradebook.adapter.StudentRVAdapter;
import com.renbera.modules.factsfamily.gradebook.viewmodel.GradebookViewModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class GradebookFragment extends BaseFragment<GradebookViewModel, GradebookFragmentBinding>
        implements StudentRVAdapter.StudentRVAdapterCallback, SliderLayoutManager.OnItemSelectedListener {
    public static final String TAG = GradebookFragment.class.getSimpleName();

    @Gradebook
    @Inject
    GradebookApiService gradebookApi;

    StudentRVAdapter studentRVAdapter;
    /**
     * Adapter position of the centered student; starts at 0, matching the scroll to the first item
     * after a load.
     */
    int selectedStudent = 0;
    /** The student request, disposed with the view it fills. */
    Disposable studentsRequest;

    @Inject
    public GradebookFragment() {
    }

    public static GradebookFragment newInstance() {
        return new GradebookFragment();
    }

    @Override
    protected Class<GradebookViewModel> getViewModel() {
        return GradebookViewModel.class;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.gradebook_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        studentRVAdapter = new StudentRVAdapter(getContext(), this);

        LinearLayoutManager sliderLayoutManager = new SliderLayoutManager(getContext(),
                dataBinding.recyclerView, this, LinearLayoutManager.HORIZONTAL, false);
        sliderLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sliderLayoutManager.setSmoothScrollbarEnabled(true);

        // Side padding lets the first and last items scroll to the horizontal center
        int divider = ScreenUtils.getScreenWidth(getContext()) / 2
                - ScreenUtils.dpToPx(getContext(), 12);

        // For a screen 1080px wide where 12dp comes to 36px, divider is 540 - 36 = 504px on each
        // side; the top gets 10px and the bottom none.
        dataBinding.recyclerView
                .setPadding(divider, 10, divider, 0);

        dataBinding.recyclerView.setLayoutManager(sliderLayoutManager);
        dataBinding.recyclerView.setAdapter(studentRVAdapter);

        // The snap helper settles each fling on the item nearest the center, which together with
        // the side padding keeps one student centered.
        new LinearSnapHelper().attachToRecyclerView(dataBinding.recyclerView);
        gradebookApi.getStudents(new Observer<List<Student>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "getStudents onSubscribe");
                // Kept so onDestroyView can cancel the request; onSubscribe runs before any list
                // is delivered.
                studentsRequest = d;
            }

            @Override
            public void onNext(List<Student> students) {
                Log.d(TAG, "Retrieved Students List");
                studentRVAdapter.loadStudents(students);

                // An empty list skips the scroll, since there is no position 0 to scroll to.
                if (students.size() > 0) {
                    dataBinding.recyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so the adapter keeps whatever list it last had.
                Log.d(TAG, "Retrieved Students List Error: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "getStudents onComplete");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onSubscribe has not run yet.
        if (studentsRequest != null) {
            studentsRequest.dispose();
        }
    }

    @Override
    public void onItemClicked(View itemView) {
        // Maps the clicked row view back to its position in the list, which stays correct however
        // rows have been recycled.
        int student = dataBinding.recyclerView.getChildLayoutPosition(itemView);

        // Clicking the student already selected does nothing; any other one is scrolled toward the
        // center and recorded at once.
        if (selectedStudent != student) {
            dataBinding.recyclerView.smoothScrollToPosition(student);
            selectedStudent = student;
        }
    }

    @Override
    public void onItemSelected(int selectedStudent) {
        // Called by the SliderLayoutManager this fragment registered with, so a selection it
        // reports overwrites the value set by a click.
        this.selectedStudent = selectedStudent;
    }
}
