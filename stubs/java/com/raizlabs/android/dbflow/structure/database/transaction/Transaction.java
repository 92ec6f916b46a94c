/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ITransaction run inside a database transaction, with success / error callbacks. execute() runs it on
 * one background thread and calls back on the main thread; executeSync() runs it and calls back on the
 * calling thread.
 */
public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition database;
    private final Success success;
    private final Error error;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        database = builder.database;
        success = builder.success;
        error = builder.error;
    }

    public ITransaction transaction() {
        return transaction;
    }

    public void executeSync() {
        // Only a RuntimeException is caught, and with no error callback it is rethrown as it is.
        // The success callback also runs outside the try. DBFlow's own Transaction catches any
        // Throwable, sends a throw from onSuccess to the error callback as well, and rethrows
        // wrapped in a RuntimeException.
        try {
            database.executeTransaction(transaction);
        } catch (RuntimeException e) {
            if (error == null) {
                throw e;
            }
            error.onError(this, e);
            return;
        }
        if (success != null) {
            success.onSuccess(this);
        }
    }

    public void execute() {
        QUEUE.execute(() -> {
            try {
                database.executeTransaction(transaction);
            } catch (RuntimeException e) {
                if (error != null) {
                    main().post(() -> error.onError(this, e));
                    return;
                }
                throw e;
            }
            if (success != null) {
                main().post(() -> success.onSuccess(this));
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition database;
        private Success success;
        private Error error;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
