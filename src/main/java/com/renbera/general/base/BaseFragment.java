package com.renbera.general.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * Subclasses supply the layout and the ViewModel class. viewModel is set in onCreate and
 * dataBinding in onCreateView.
 */
public abstract class BaseFragment<V extends ViewModel, D extends ViewDataBinding> extends Fragment {

    protected V viewModel;

    protected D dataBinding;

    /**
     * View model can be created with the activity scope (vs fragment scope), so that the view model may be reused across the activity
     * In this case, we use ViewModelProviders.of(getActivity(), viewModelFactory).get(getViewModel());
     */
    protected boolean activityScopeViewModel = false;


    // Use injection to create an instance of ViewModelProvider.Factory, which would be responsible for providing view models
    @Inject
    ViewModelProvider.Factory viewModelFactory;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection happens before super.onCreate so that viewModelFactory is set before the view
        // model is requested below.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Subclasses must set activityScopeViewModel before onCreate runs, for example in a field
        // initializer, because a later change has no effect. With activity scope, every fragment
        // in the same activity that asks for this class gets the same instance.
        if (activityScopeViewModel == true) {
            // We can now create the viewModel that will tracking the various states of the system
            viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(getViewModel());

        }else {
            viewModel = ViewModelProviders.of(this, viewModelFactory).get(getViewModel());
        }
    }


    // Create a new data binding for the resource and set the activity as the lifecycle owner
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);

        // Use the activity as the lifeCycle owner
        dataBinding.setLifecycleOwner(getActivity());

        return dataBinding.getRoot();
    }


    // Return the layout resource for the dataBinding variable to be attached
    @LayoutRes
    protected abstract int getLayoutRes();

    // Return the class of the viewModel that this dataBinding variable will interact with
    protected abstract Class<V> getViewModel();

}
