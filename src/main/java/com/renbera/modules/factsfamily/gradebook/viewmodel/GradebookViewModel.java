/*
 * Requests the student list from GradebookRepository through an RxJava Observer and logs when a
 * list arrives, passing the configuration and chat repositories to the superclass. The returned
 * students are neither stored nor exposed, and only onNext has a body.
 */
package com.renbera.modules.factsfamily.gradebook.viewmodel;

import android.util.Log;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.general.viewmodels.FeatureViewModel;
import com.renbera.modules.chat.ChatRepository;
import com.renbera.modules.factsfamily.api.model.Student;
import com.renbera.modules.factsfamily.gradebook.GradebookRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class GradebookViewModel extends FeatureViewModel {

	private static final String TAG = GradebookViewModel.class.getSimpleName();
	GradebookRepository gradebookRepository;

	@Inject
	public GradebookViewModel(ConfigurationRepository configurationRepository,
							  ChatRepository chatRepository,
							  GradebookRepository gradebookRepository) {
		super(configurationRepository, chatRepository);
		this.gradebookRepository = gradebookRepository;
	}

	public void getStudentInfo() {
		// Each call builds a new anonymous Observer, and onSubscribe keeps no Disposable, so
		// nothing here can cancel the subscription.
		gradebookRepository.getStudentInfos(new Observer<List<Student>>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(List<Student> students) {
				Log.d(TAG, "Students list returned");
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		});
	}
}
