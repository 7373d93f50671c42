/*
 * Wraps one GATT service found on a GattClient and turns reads and notification changes on its
 * characteristics into Tasks. The constructor resolves the service once, and later calls look
 * characteristics up in it and send the operation through the client. Task-returning methods
 * register a per-request listener on the client before starting the operation and unregister it
 * when the task completes. Collection variants create one task per characteristic and join them
 * with Tasks.whenAllComplete, keeping input order.
 */
package com.tellalin.blecore;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class BaseService {

    /**
     * Throws IllegalArgumentException when the client has no service with this UUID, so mService
     * is non-null for every other method.
     */
    public BaseService(GattClient gatt, UUID uuid) {
        this.mGatt = gatt;
        this.mService = gatt.getService(uuid);
        if (mService == null) {
            throw new IllegalArgumentException("Service " + uuid + " not found");
        }

        this.mGatt.addListener(new ListenerAdapter() {

        });
    }

    protected void addListener(CharacteristicListener listener) {
        mGatt.addListener(listener);
    }

    /**
     * The task comes from a completion source bound to cancel, so cancelling the token cancels the
     * task. The listener is added before setNotification and removed in the completion callback,
     * so it stays registered only while this request is pending.
     */
    protected Task<Boolean> listen(UUID characteristic, boolean enable, CancellationToken cancel) {
        final TaskCompletionSource<Boolean> completionSource = new TaskCompletionSource(cancel);
        final CharacteristicListener listener = new ListenerAdapter() {

        };
        addListener(listener);
        mGatt.setNotification(mService.getCharacteristic(characteristic), enable);
        return completionSource
                .getTask()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        removeListener(listener);
                    }
                });
    }

    protected boolean removeListener(CharacteristicListener listener) {
        return mGatt.removeListener(listener);
    }

    /**
     * Fire-and-forget read: an unknown characteristic UUID is only logged at error level and no
     * read is sent.
     */
    public void requestData(UUID uuid) {
        BluetoothGattCharacteristic characteristic = mService.getCharacteristic(uuid);
        if (characteristic != null) {
            mGatt.readCharacteristic(characteristic);
        } else {
            Logger.error(Logger.LogTag.SERVICE, "Characteristic " + uuid + " not implemented");
        }
    }

    /**
     * Task form of a single read; as in listen, the listener is attached before the read starts
     * and detached once the task completes or is cancelled.
     */
    public Task<byte[]> requestDataTask(UUID uuid, CancellationToken cancel) {
        final TaskCompletionSource<byte[]> completionSource = new TaskCompletionSource(cancel);
        final CharacteristicListener listener = new ListenerAdapter() {

        };
        addListener(listener);
        mGatt.readCharacteristic(mService.getCharacteristic(uuid));
        return completionSource
                .getTask()
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                        removeListener(listener);
                    }
                });
    }

    /**
     * Passes the UUID pair straight to the client rather than resolving it through mService.
     */
    protected void writeValue(UUID service, UUID characteristics, byte[] value) {
        mGatt.writeCharacteristic(service, characteristics, value);
    }

    /**
     * One fire-and-forget read per UUID, in list order.
     */
    public void requestData(List<UUID> characteristics) {
        for (UUID characteristic : characteristics) {
            requestData(characteristic);
        }
    }

    /**
     * The whenAllComplete task succeeds once every input finishes, even if some fail or are
     * cancelled, so callers must inspect each inner task. An empty collection gives an
     * already-completed task with an empty list.
     */
    protected Task<List<Task<?>>> listen(Collection<UUID> characteristics, boolean enable, CancellationToken cancel) {
        List<Task<Boolean>> tasks = new ArrayList<>(characteristics.size());
        for (UUID characteristic : characteristics) {
            tasks.add(listen(characteristic, enable, cancel));
        }
        return Tasks.whenAllComplete(tasks);
    }

    /**
     * Element i of the result is the read of the i-th UUID in iteration order;
     * DeviceInformationService matches values to UUIDs by this index.
     */
    public Task<List<Task<byte[]>>> requestDataTask(Collection<UUID> characteristics, CancellationToken cancel) {
        List<Task<byte[]>> tasks = new ArrayList<>(characteristics.size());
        for (UUID characteristic : characteristics) {
            tasks.add(requestDataTask(characteristic, cancel));
        }

        return Tasks.whenAllComplete(tasks)
                .continueWith(new Continuation<List<Task<?>>, List<Task<byte[]>>>() {
                    @Override
                    public List<Task<byte[]>> then(Task<List<Task<?>>> task) {
                        List<Task<?>> inputTasks = task.getResult();
                        List<Task<byte[]>> outputTasks = new ArrayList<>(inputTasks.size());
                        for (Task<?> inputTask : inputTasks) {
                            // Each element is one of the read tasks built above, so the cast only
                            // restores their type.
                            outputTasks.add((Task<byte[]>) inputTask);
                        }
                        return outputTasks;
                    }
                });
    }

    /**
     * Empty hooks from here on; a subclass overrides the ones it needs, and the rest do nothing.
     */
    protected void onCharacteristicChanged(UUID service, UUID characteristics, byte[] value) {

    }

    protected void onCharacteristicReadFailure(UUID service,
                                               UUID characteristics,
                                               int status) {

    }

    protected void onCharacteristicReadSuccess(UUID service,
                                               UUID characteristics,
                                               byte[] value) {

    }

    protected void onCharacteristicWriteFailure(UUID service,
                                                UUID characteristics,
                                                int status) {

    }

    protected void onCharacteristicWriteSuccess(UUID service,
                                                UUID characteristics,
                                                byte[] value) {

    }

    protected void onDescriptorWriteFailure(UUID service,
                                            UUID characteristics,
                                            UUID descriptor,
                                            int status) {

    }

    protected void onDescriptorWriteSuccess(UUID service,
                                            UUID characteristics,
                                            UUID descriptor,
                                            byte[] descriptorValue,
                                            byte[] characteristicValue) {

    }

    /**
     * Client that every operation and listener registration goes through.
     */
    private final GattClient mGatt;
    /**
     * Resolved in the constructor and non-null afterwards; all characteristic lookups use it.
     */
    private final BluetoothGattService mService;
}
