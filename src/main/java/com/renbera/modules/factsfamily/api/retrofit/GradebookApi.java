/*
 * Retrofit calls for the student list: one endpoint, offered as an RxJava Observable or as a plain
 * Call run directly.
 */
package com.renbera.modules.factsfamily.api.retrofit;

import com.renbera.modules.factsfamily.api.model.Student;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GradebookApi {
    @GET("api/StudentInfos")
    Observable<List<Student>> getStudents();

    @GET("api/StudentInfos")
    Call<List<Student>> getStudentsCall();
}
