/*
 * Downloads a tab's poster list as UTF-8 text on a background thread, turns each non-blank line
 * into a PosterItem, and posts the finished list through getPosters. Calls queue in order. Each
 * successful read posts a whole new list, which is never merged with the previous one.
 */
package com.elnovo.holland_wallpaper.tab.grid.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elnovo.holland_wallpaper.R;
import com.elnovo.holland_wallpaper.tab.grid.PosterItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a tab's poster list, {@code <poster_server_url><bottomTab>/<tabNumber>.txt}, one image URL a
 * line, off the main thread. A failed read posts nothing.
 */
public class PosterViewModel extends AndroidViewModel {

    private final MutableLiveData<List<PosterItem>> posters = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public PosterViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<PosterItem>> getPosters() {
        return posters;
    }

    public void loadPosters(int bottomTab, int tabNumber) {
        // For example, bottomTab 0 and tabNumber 1 give the poster_server_url string followed by
        // 0/1.txt, so that string has to end with a slash.
        String address = getApplication().getString(R.string.poster_server_url)
                + bottomTab + "/" + tabNumber + ".txt";
        executor.execute(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new URL(address).openStream(), StandardCharsets.UTF_8))) {
                List<PosterItem> items = new ArrayList<>();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is trimmed both for the blank test and for use, so blank lines are
                    // dropped and surrounding spaces never reach a URL.
                    if (!line.trim().isEmpty()) {
                        items.add(new PosterItem(line.trim()));
                    }
                }
                // Posted only after the whole file has been read; an empty file posts an empty
                // list.
                posters.postValue(items);
            } catch (IOException e) {
                // On failure nothing is posted, so an observer waiting for the list keeps waiting.
                // PosterJobsTest shows the loading view staying up for tab 9.
                Log.e("PosterViewModel", "Cannot load " + address, e);
            }
        });
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
