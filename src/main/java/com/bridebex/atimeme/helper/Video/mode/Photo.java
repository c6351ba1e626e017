/*
 * Subtype of Info that adds nothing and forwards both constructors to Info.
 */
package com.bridebex.atimeme.helper.Video.mode;

public class Photo extends Info {
    public Photo() {
        super();
    }

    public Photo(String file_path) {
        super(file_path);
    }
}
