package app.notice.popup;

// One notice from the notice config: its key name, text, title, sort id (width), show rule
// (level: 1001 once, 1002 daily, 1003 N times), the N for rule 1003 (code) and its button (height: 1 exit, 2 next)
public class ResourceConfig {
    private String name;
    private String title;
    private String token;
    private int width;
    private int level;
    private int code;
    private int height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
