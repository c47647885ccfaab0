/*
 * Supplies the list of students for the gradebook, either from the gradebook API or from a
 * SharedPreferences-backed DAO that acts as a cache with a four-hour lifetime. getStudentInfos
 * checks the cache age. When the cache has expired, it clears the cache, fetches from the API and
 * stores what arrives while forwarding every event to the caller; otherwise it emits the cached
 * list. fetchStudentInfos always goes to the API and leaves saving to the caller.
 */
package com.renbera.modules.factsfamily.gradebook;

import android.content.SharedPreferences;

import com.renbera.modules.factsfamily.api.GradebookApiService;
import com.renbera.modules.factsfamily.api.model.Student;
import com.renbera.modules.factsfamily.gradebook.db.GradebookDao;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Instant;

public class GradebookRepository {
    private static final String TAG = "GradebookRepository";
    GradebookApiService gradebookApi;
    SharedPreferences sharedPreferences;
    GradebookDao gradebookDao;

    @Inject
    public GradebookRepository(GradebookApiService gradebookApi,
                               SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.gradebookApi = gradebookApi;
        // The DAO is built here from the same preferences rather than injected, so it shares
        // storage with everything else using that SharedPreferences instance.
        gradebookDao = new GradebookDao(sharedPreferences);
    }

    public void getStudentInfos(Observer<List<Student>> observer) {
        if (isStudentsCacheExpired()) {
            // The old list is cleared before the request, so it is gone even if the fetch then
            // fails.
            clearStudentsCache();
            gradebookApi.getStudents(new Observer<List<Student>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    observer.onSubscribe(d);
                }

                @Override
                public void onNext(List<Student> students) {
                    // The caller receives the list before it is written to the DAO.
                    observer.onNext(students);
                    saveStudents(students);
                }

                @Override
                public void onError(Throwable e) {
                    observer.onError(e);
                }

                @Override
                public void onComplete() {
                    observer.onComplete();
                }
            });
        } else {
            gradebookDao.getStudents()
                    .subscribe(observer);
        }
    }

    public void fetchStudentInfos(Observer<List<Student>> observer) {
        gradebookApi.getStudents(observer);
    }

    public void saveStudents(List<Student> students) {
        gradebookDao.saveStudents(students);
    }

    public void clearStudentsCache() {
        gradebookDao.clearStudents();
    }

    /**
     * A missing timestamp counts as expired. Otherwise the entry lives four hours: saved at 09:00,
     * it is still fresh at 12:59 and counts as expired once the time passes 13:00.
     */
    private boolean isStudentsCacheExpired() {
        Date updatedDate = gradebookDao.getStudentsUpdatedDate();
        if (updatedDate == null) {
            return true;
        }
        Instant instant = new DateTime(updatedDate.getTime()).toInstant();
        instant = instant.plus(Duration.standardHours(4));
        return instant.isBefore(Instant.now());
    }
}
