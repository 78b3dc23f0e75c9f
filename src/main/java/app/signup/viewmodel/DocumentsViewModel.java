/*
 * Exposes the signup photo documents as lazily loaded LiveData from the shared user repository and
 * decides whether the required set is present; confirmReady passes photo status submission
 * straight to the repository.
 */
package app.signup.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.EmptyBean;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.data.bean.TypeField;

import app.repository.UserRepository;

import java.util.ArrayList;

public class DocumentsViewModel extends AndroidViewModel {

    private MutableLiveData<ArrayList<TypeField>> documents;
    private EmptyBean filter;
    private final UserRepository repository;

    public DocumentsViewModel(Application application) {
        super(application);
        filter = new EmptyBean();
        repository = UserRepository.getInstance();

    }

    public MutableLiveData<ArrayList<TypeField>> getDocuments() {
        // The first call creates the LiveData and starts exactly one fetch; later calls reuse it.
        if (documents == null) {
            documents = new MutableLiveData<ArrayList<TypeField>>();
            loadDocuments();
        }

        return documents;
    }


    public void loadDocuments() {
        repository.fetchPhotoFiles(new ResultCallback<ArrayList<TypeField>>() {
            @Override
            public void onResult(ArrayList<TypeField> result) {
                // postValue lets the callback deliver from any thread.
                documents.postValue(result);
            }
        });
    }

    public boolean hasRequiredDocuments() {
        ArrayList<TypeField> documents = getDocuments().getValue();
        Boolean needsValidation = repository.getUserLiveData().getValue().getIdValidation().equals(User.IdValidation.REQUIRED.name().toUpperCase());
        // True only when id validation reads REQUIRED and exactly three documents have arrived;
        // before the first result the list is null, which gives false.
        return documents != null ? (needsValidation && documents.size() == 3) : false;
    }

    public void confirmReady(final ResultCallback<Boolean> callback) {
        repository.submitPhotoStatus(callback);
    }

}
