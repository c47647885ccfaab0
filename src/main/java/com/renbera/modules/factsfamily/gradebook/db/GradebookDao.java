/*
 * Stores the gradebook's student list in a Paper book named "gradebook", along with the date of
 * the last save. saveStudents writes the list and stamps the current time, clearStudents removes
 * both entries, and getStudents wraps the stored list in an Observable.
 */
package com.renbera.modules.factsfamily.gradebook.db;

import android.content.SharedPreferences;

import com.renbera.modules.factsfamily.api.model.Student;

import io.paperdb.Book;
import io.paperdb.Paper;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GradebookDao {
    public static final String TAG = GradebookDao.class.getSimpleName();
    public static final String KEY_STUDENT_INFOS = "factsfamily.gradebook.studentInfos.key";

    SharedPreferences sharedPreferences;
    Book book;

    public GradebookDao(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        book = Paper.book("gradebook");
    }

    public void saveStudents(List<Student> students) {
        book.write("Student", students);
        // Stamped after the list is written, so the date marks when the stored list last changed.
        saveStudentsUpdatedDate(new Date());
    }

    public Observable<List<Student>> getStudents() {
        // The book is read once, when this is called, so subscribers never see writes made
        // afterwards. With no list stored it emits an empty one.
        return Observable.just((List<Student>) book.read("Student", new ArrayList<Student>()));
    }

    public void clearStudents() {
        book.delete("Student");
        book.delete("StudentsUpdatedDate");
    }

    public void saveStudentsUpdatedDate(Date saveDate) {
        book.write("StudentsUpdatedDate", saveDate);
    }

    public Date getStudentsUpdatedDate() {
        // Returns null when nothing has been saved or after clearStudents, since no default value
        // is given.
        return book.read("StudentsUpdatedDate");
    }

}
