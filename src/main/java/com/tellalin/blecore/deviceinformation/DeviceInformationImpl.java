/*
 * Immutable holder for device information values, filled through a mutable Builder. Builder
 * setters store a value and return the builder for chaining; build hands the builder to the
 * constructor, which copies each field once. Fields that were never set stay null. Arrays are
 * stored and returned by reference, not copied, so changing an array after build shows through the
 * getters.
 */
package com.tellalin.blecore.deviceinformation;

class DeviceInformationImpl implements DeviceInformation {

    /**
     * DeviceInformationService sets only the fields whose reads succeeded. build does not reset
     * anything, so a reused builder keeps its values and each build snapshots them.
     */
    static class Builder {

        /**
         * Fields are read at this call, so later setter calls do not change the returned object.
         */
        DeviceInformation build() {
            return new DeviceInformationImpl(this);
        }

        Builder firmwareRevision(String firmwareRevision) {
            this.mFirmwareRevision = firmwareRevision;
            return this;
        }

        Builder hardwareRevision(String hardwareRevision) {
            this.mHardwareRevision = hardwareRevision;
            return this;
        }

        Builder manufacturerName(String manufacturerName) {
            this.mManufacturerName = manufacturerName;
            return this;
        }

        Builder modelNumber(String modelNumber) {
            this.mModelNumber = modelNumber;
            return this;
        }

        /**
         * Keeps the caller's array itself; no copy is made, and the same holds for the other array
         * setters.
         */
        Builder pnpId(byte[] pnpId) {
            this.mPnpId = pnpId;
            return this;
        }

        Builder regulatoryCertifications(byte[] regulatoryCertifications) {
            this.mRegulatoryCertifications = regulatoryCertifications;
            return this;
        }

        Builder serialNumber(String serialNumber) {
            this.mSerialNumber = serialNumber;
            return this;
        }

        Builder softwareRevision(String softwareRevision) {
            this.mSoftwareRevision = softwareRevision;
            return this;
        }

        Builder systemId(byte[] systemId) {
            this.mSystemId = systemId;
            return this;
        }

        /**
         * Package-private getters that the DeviceInformationImpl constructor uses to read the
         * builder's fields.
         */
        String firmwareRevision() {
            return mFirmwareRevision;
        }

        String hardwareRevision() {
            return mHardwareRevision;
        }

        String manufacturerName() {
            return mManufacturerName;
        }

        String modelNumber() {
            return mModelNumber;
        }

        byte[] pnpId() {
            return mPnpId;
        }

        byte[] regulatoryCertifications() {
            return mRegulatoryCertifications;
        }

        String serialNumber() {
            return mSerialNumber;
        }

        String softwareRevision() {
            return mSoftwareRevision;
        }

        byte[] systemId() {
            return mSystemId;
        }

        private String mFirmwareRevision;
        private String mHardwareRevision;
        private String mManufacturerName;
        private String mModelNumber;
        private byte[] mPnpId;
        private byte[] mRegulatoryCertifications;
        private String mSerialNumber;
        private String mSoftwareRevision;
        private byte[] mSystemId;
    }

    /**
     * Each assignment is independent, so their order has no effect.
     */
    DeviceInformationImpl(Builder builder) {
        mSystemId = builder.systemId();
        mModelNumber = builder.modelNumber();
        mSerialNumber = builder.serialNumber();
        mFirmwareRevision = builder.firmwareRevision();
        mHardwareRevision = builder.hardwareRevision();
        mSoftwareRevision = builder.softwareRevision();
        mManufacturerName = builder.manufacturerName();
        mRegulatoryCertifications = builder.regulatoryCertifications();
        mPnpId = builder.pnpId();
    }

    @Override
    public String firmwareRevision() {
        return mFirmwareRevision;
    }

    @Override
    public String hardwareRevision() {
        return mHardwareRevision;
    }

    @Override
    public String manufacturerName() {
        return mManufacturerName;
    }

    @Override
    public String modelNumber() {
        return mModelNumber;
    }

    /**
     * Returns the stored array itself; a caller that changes it also changes this object's value,
     * and the same holds for the other array getters.
     */
    @Override
    public byte[] pnpId() {
        return mPnpId;
    }

    @Override
    public byte[] regulatoryCertifications() {
        return mRegulatoryCertifications;
    }

    @Override
    public String serialNumber() {
        return mSerialNumber;
    }

    @Override
    public String softwareRevision() {
        return mSoftwareRevision;
    }

    @Override
    public byte[] systemId() {
        return mSystemId;
    }

    /**
     * Fixed at construction; any of these may be null if the builder never set it.
     */
    private final String mFirmwareRevision;
    private final String mHardwareRevision;
    private final String mManufacturerName;
    private final String mModelNumber;
    private final byte[] mPnpId;
    private final byte[] mRegulatoryCertifications;
    private final String mSerialNumber;
    private final String mSoftwareRevision;
    private final byte[] mSystemId;
}
