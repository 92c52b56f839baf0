/*
 * Carries a classified error: code is the category set by the mapper, object holds a server
 * payload when there is one, message is the text for display and status is the server's own code.
 * The fields are public and are mostly filled in after construction.
 */
package brarolin.dz.business.core.http.exception;

import com.ixdevan.module.business.core.http.exception.ServerException;

public class ApiException extends Exception {

    //错误码
    public int code;
    //错误实例对象
    public Object object;
    //错误信息
    public String message;

    public int status;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        //错误实例对象
        if (throwable != null && throwable instanceof ServerException) {
            this.object = ((ServerException) throwable).object;
        }
    }

    public ApiException(String message) {
        super(message);
    }
    /**
     * Here the text is stored only in the public message field, and the Throwable's own message
     * stays null.
     */
    public ApiException(int code, String message){
        this.code =code;
        this.message = message;
    }
}
