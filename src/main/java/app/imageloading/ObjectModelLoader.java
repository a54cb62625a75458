/*
 * A Glide model loader that uses the model itself as the loaded data. buildLoadData keys each load
 * with an ObjectKey of the model and returns a fetcher that hands the same object straight back.
 * The factory always returns the one shared loader, and handles accepts every model, so
 * registration alone decides which model types reach it.
 */
package app.imageloading;

import app.cache.key.ObjectKey;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class ObjectModelLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * One instance serves every Model type because the loader holds no state; the factory casts it
     * to whatever type is requested.
     */
    public static final ObjectModelLoader<?> INSTANCE = new ObjectModelLoader<>();

    public static final class ObjectDataFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public ObjectDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Model> callback) {
            // Delivers the model synchronously inside loadData, which is why cleanup and cancel
            // have nothing to undo.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
            // nothing to do
        }

        @Override
        public void cancel() {
            // nothing to do
        }

        @SuppressWarnings("unchecked")
        @Override
        public Class<Model> getDataClass() {
            // The data class is the model's runtime class, which can be a subclass of the declared
            // type.
            return (Class<Model>) model.getClass();
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide that the data is already on the device and was not fetched
            // remotely.
            return DataSource.LOCAL;
        }
    }

    public static final class ObjectModelLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {
        public static final ObjectModelLoaderFactory<?> INSTANCE = new ObjectModelLoaderFactory<>();

        @SuppressWarnings("unchecked")
        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            return (ModelLoader<Model, Model>) ObjectModelLoader.INSTANCE;
        }

        @Override
        public void teardown() {
            // nothing to do
        }
    }

    @Override
    public ModelLoader.LoadData<Model> buildLoadData(Model model, int width, int height, Options options) {
        // Width, height and options are ignored, so requests of any size for the same model share
        // one ObjectKey.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new ObjectDataFetcher<>(model));
    }

    @Override
    public boolean handles(Model model) {
        return true;
    }
}
