package app.feed;

public final class ToggleIgnoreHandler implements ac.l_2 {

    @Override
    public Object invoke(Object o) {
        Boolean isLoading = (Boolean) o;
        return nb.y_2.a;
    }
}
