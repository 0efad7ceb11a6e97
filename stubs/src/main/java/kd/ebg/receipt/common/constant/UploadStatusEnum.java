package kd.ebg.receipt.common.constant;

/** Stand-in for the host platform's UploadStatusEnum: a receipt file uploaded. */
public enum UploadStatusEnum {
    UPLOAD_SUCCESS(1);

    private final int id;

    UploadStatusEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
