/*
 * Builds a Draw2D property panel for a loop iterator node. The panel shows the iterator's name,
 * its start, increment and end values, a disabled monitor check box, and one check box for each
 * building block that can implement the iterator's operation. setProperty must run before any
 * action event arrives, because actionPerformed reads graphicLoopIterator. setProperty rebuilds
 * the block boxes from the BuildingBlocksManager entries whose numeric type matches the schema's
 * data type. actionPerformed makes the clicked block the operation's block and, when the
 * select-all box is ticked, copies it to every schema node with the same operation name before
 * marking the iterator modified.
 */
package m2m.frontend.dynamicview.figure;

import java.util.ArrayList;
import java.util.Objects;

import m2m.backend.buildingblocks.BuildingBlock;
import m2m.backend.buildingblocks.BuildingBlocksManager;
import m2m.backend.structure.Operation;
import m2m.frontend.dynamicview.model.GraphicLoopIterator;
import m2m.frontend.dynamicview.model.GraphicOperation;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.Schema;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.CheckBox;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class LoopIteratorPropertyFigure
    extends Figure
    implements ActionListener
{
   /**
    * Supplies the data type that filters blocks and the node list that the select-all pass walks.
    */
   private Schema        schema;
   /**
    * Holds the node last given to setProperty and stays null until then.
    */
   private GraphicLoopIterator graphicLoopIterator;
   private XYLayout      layout;
   private Label         labelName = new Label();
   private Label         labelStart= new Label();
   private Label         labelIncrementation= new Label();
   private Label         labelEnd= new Label();
   /**
    * setProperty disables this box, so it only mirrors the iterator's stored monitor flag;
    * actionPerformed still copies its state back on every event.
    */
   private CheckBox      checkBoxMonitor = new CheckBox("Monitor mode");
   private Label         labelNameOperation = new Label();
   private Label        labelDescriptionBlock = new Label();
   /**
    * blockList and checkBoxesBlockList are parallel: box i stands for block i, and both are
    * cleared and refilled together in setProperty.
    */
   private ArrayList<BuildingBlock> blockList = new ArrayList<BuildingBlock>();
   private ArrayList<CheckBox> checkBoxesBlockList = new ArrayList<CheckBox>();
   /**
    * Its tick state is saved per node through setSelectAll and restored from getSelectAll in
    * setProperty.
    */
   private CheckBox      checkBoxSelectAll = new CheckBox("Select for all same operation");
   /**
    * Places each widget at a fixed y offset in the XYLayout; a width and height of -1 lets the
    * layout use the child's preferred size. The labels read "Unknown" until setProperty fills
    * them.
    */
   public LoopIteratorPropertyFigure(Schema schema) {
    this.schema = schema;
      layout = new XYLayout();
      setLayoutManager(layout);
      labelName.setForegroundColor(ColorConstants.black);
      // The false argument is passed as a layout constraint and is replaced by the setConstraint
      // call that follows.
      add(labelName,false);
      setConstraint(labelName, new Rectangle(0,0,-1,-1));
      labelName.setText("Unknown");
      labelStart.setForegroundColor(ColorConstants.black);
      add(labelStart,false);
      setConstraint(labelStart, new Rectangle(0,30,-1,-1));
      labelStart.setText("Unknown");
      labelIncrementation.setForegroundColor(ColorConstants.black);
      add(labelIncrementation,false);
      setConstraint(labelIncrementation, new Rectangle(0,45,-1,-1));
      labelIncrementation.setText("Unknown");
      labelEnd.setForegroundColor(ColorConstants.black);
      add(labelEnd,false);
      setConstraint(labelEnd, new Rectangle(0,60,-1,-1));
      labelEnd.setText("Unknown");
      add(checkBoxMonitor);
      setConstraint(checkBoxMonitor, new Rectangle(0,85,-1,-1));
      // Clicks on the monitor box reach this figure's actionPerformed, the same handler the block
      // boxes use.
      checkBoxMonitor.addActionListener(this);
      setOpaque(true);
      setBackgroundColor(ColorConstants.menuBackground);
      setForegroundColor(ColorConstants.menuForeground);
      labelNameOperation.setForegroundColor(ColorConstants.black);
      add(labelNameOperation,false);
      setConstraint(labelNameOperation, new Rectangle(0,150,-1,-1));
      labelNameOperation.setText("Unknown");
      labelDescriptionBlock.setForegroundColor(ColorConstants.black);
      add(labelDescriptionBlock,false);
      // This y value is only a starting place; setProperty moves the label below the last block
      // box.
      setConstraint(labelDescriptionBlock, new Rectangle(0,300,-1,-1));
      labelDescriptionBlock.setText("Unknown");     
      add(checkBoxSelectAll);
      // y 180 is the same starting value that setProperty uses for its running offset, so the box
      // keeps this place when it is re-added.
      setConstraint(checkBoxSelectAll, new Rectangle(0,180,-1,-1));
      checkBoxSelectAll.addActionListener(this);

   }

   public void setProperty(GraphicLoopIterator graphicLoopIterator){
      // Running y offset for the block rows; each row adds 15. With two matching blocks,
      // select-all sits at 180, the boxes sit at 195 and 210, space ends at 225 and the
      // description goes to 240.
      int space = 180;
      this.graphicLoopIterator = graphicLoopIterator;
      labelNameOperation.setText("Name : " + graphicLoopIterator.getIterOperation().getName());
      checkBoxMonitor.setEnabled(false);
      checkBoxMonitor.setSelected(graphicLoopIterator.getMonitor());
      labelName.setText("Name : " + graphicLoopIterator.getName());
      labelStart.setText("Start value : " + graphicLoopIterator.getStartInitialisation());
      labelIncrementation.setText("Increment value : " + graphicLoopIterator.getIncrementation());
      labelEnd.setText("End value : " + graphicLoopIterator.getEndCondition());
      
      // With no block on the operation, every block widget is taken off the figure and nothing is
      // rebuilt; the two lists keep their previous entries until the next call that has a block.
      if (graphicLoopIterator.getIterOperation().getBlock()==null){
          if (this.getChildren().contains(checkBoxSelectAll)){
             this.remove(checkBoxSelectAll);
          }  
          if (this.getChildren().contains(labelDescriptionBlock)){
              this.remove(labelDescriptionBlock);
          }          
          for(CheckBox cb : checkBoxesBlockList){
              if (this.getChildren().contains(cb)){
                 this.remove(cb);
              }             
          }
System.out.println("There is no bloc for this operation. Please check the lib path.");
      } else {          
          
          // Re-added because an earlier call with no block may have removed it.
          this.add(labelDescriptionBlock,false);

          // Boxes left from the previously shown node are removed from the figure before the lists
          // are emptied; otherwise they would stay drawn.
          for(CheckBox cb : checkBoxesBlockList){
              if (this.getChildren().contains(cb)){
                 this.remove(cb);
              }             
          }   
          // Calling removeAll with the list itself empties it, the same as clear.
          checkBoxesBlockList.removeAll(checkBoxesBlockList);
          blockList.removeAll(blockList);
          
          Operation opElement = graphicLoopIterator.getIterOperation();
          // Creation of the blockList for the selected operation          
          for( BuildingBlock block    : BuildingBlocksManager.getInstance().blockNamed(opElement.getOpName()) ) {      
             // Keeps only blocks whose numType equals the schema's data type, so blocks for
             // another number format never appear.
             if (block.numType() == schema.getDataType())
                {blockList.add(block);}
          }   
          // The select-all box is shown only when at least one block matches, and its tick comes
          // from the iterator's saved flag.
          if (blockList.size()!=0) {
              this.add(checkBoxSelectAll);
              this.setConstraint(checkBoxSelectAll, new Rectangle(0,space,-1,-1));
              checkBoxSelectAll.setSelected(graphicLoopIterator.getSelectAll());
              space = space + 15;
          } else if (this.getChildren().contains(checkBoxSelectAll)){
              this.remove(checkBoxSelectAll);
          }
          // add all the check boxes
          for(BuildingBlock block : blockList){
              // The box text is the block's entity name. indexOf finds the box just appended only
              // while blockList holds each block once.
              checkBoxesBlockList.add(new CheckBox(block.entityName()));
              this.add(checkBoxesBlockList.get(blockList.indexOf(block)));
              this.setConstraint(checkBoxesBlockList.get(blockList.indexOf(block)), new Rectangle(20,space,-1,-1));
              checkBoxesBlockList.get(blockList.indexOf(block)).addActionListener(this);              
              // Reference comparison: the box of the block the operation already uses starts
              // ticked.
              if (opElement.getBlock() == block)
                {checkBoxesBlockList.get(blockList.indexOf(block)).setSelected(true);}   
              space = space + 15;
          }
          // When the current block is not among the matching ones, setProperty itself writes the
          // first match into the model. For example, if the current block has another numType and
          // two matches exist, box 0 is ticked and blockList.get(0) becomes the operation's block.
          if (!blockList.isEmpty() && !blockList.contains(opElement.getBlock())){
              checkBoxesBlockList.get(0).setSelected(true);
              opElement.setBlock(blockList.get(0));
          }
          
          // Leaves one empty 15-pixel row between the last block row and the description.
          this.setConstraint(labelDescriptionBlock, new Rectangle(0,space + 15,-1,-1));
          // The operation's block is non-null here: either the check at the top of the branch
          // found one, or the previous step assigned the first match.
          labelDescriptionBlock.setText(
            "--------------------------------------\n" +
            "Function name\t : " +opElement.getBlock().functionName()+"\n"+
            "Entity name\t : "+
            opElement.getBlock().entityName()+"\n"+
            "Author\t\t : "+
            opElement.getBlock().author()+"\n"+
            "Description\t : "+
            opElement.getBlock().description()+"\n"+
            "--------------------------------------\n"
          );
      }
           
   }

    /**
     * Fires for the monitor box, the select-all box and every block box alike, so each step below
     * runs whichever widget was clicked.
     */
    public void actionPerformed(ActionEvent arg) {
        // The monitor flag is copied back on every event, even when the monitor box did not fire
        // it.
        graphicLoopIterator.setMonitor(checkBoxMonitor.isSelected());
        //if a check box has been selected, all other check boxes are deselected
        if (checkBoxesBlockList.contains(arg.getSource())){
            for(int i=0;i<blockList.size();i++){
                if (checkBoxesBlockList.get(i)==arg.getSource()){
                    checkBoxesBlockList.get(i).setSelected(true);
                    // The clicked block becomes the operation's block right away, and the
                    // description label is rewritten from it.
                    graphicLoopIterator.getIterOperation().setBlock(blockList.get(i));
                    labelDescriptionBlock.setText(
                    "--------------------------------------\n" +
                    "Function name\t : " + graphicLoopIterator.getIterOperation().getBlock().functionName()+"\n"+
                    "Entity name\t : "+ graphicLoopIterator.getIterOperation().getBlock().entityName()+"\n"+
                    "Author\t\t : "+graphicLoopIterator.getIterOperation().getBlock().author()+"\n"+
                    "Description\t : "+graphicLoopIterator.getIterOperation().getBlock().description()+"\n"+
                    "--------------------------------------\n"
                    );
                } else {
                    checkBoxesBlockList.get(i).setSelected(false);
                }
            }
        }
        
        // Picks the block of the last ticked box. After a block click this is the clicked block;
        // for other sources it is whichever box setProperty or an earlier click left ticked.
        BuildingBlock block = null;
        for(CheckBox cb : checkBoxesBlockList){
          if (cb.isSelected() == true)   {block = blockList.get(checkBoxesBlockList.indexOf(cb));}          
        }
        // Matching compares each node's operation name with the block's functionName, not its
        // entity name; Objects.equals lets a null name simply fail to match.
        if (checkBoxSelectAll.isSelected() == true){                    
              //If the button "Select all" is selected, all the operation of the same type are selected
              for (Node node : schema.getAllNodes()) {
                   // The nodes matched here are plain operations, and their model element is cast
                   // to Operation to receive the block.
                   if ((node instanceof GraphicOperation) && Objects.equals(((Operation)node.getElement()).getOpName(), block.functionName())){
                      ((Operation)node.getElement()).setBlock(block);
                      ((GraphicOperation)node).setSelectAll(true);
                   } else {
                        // Loop iterators match through the operation they iterate, and that
                        // operation receives the block.
                        if ((node instanceof GraphicLoopIterator) && Objects.equals(((GraphicLoopIterator)node).getIterOperation().getOpName(), block.functionName())){
                           ((GraphicLoopIterator)node).getIterOperation().setBlock(block);
                           ((GraphicLoopIterator)node).setSelectAll(true);
                   }
               }  
             }        
           } else {
                             // When select-all is unticked, matching nodes only lose their
                             // select-all flag; the blocks they already have are left as they are.
                             for (Node node : schema.getAllNodes()) {
                   if ((node instanceof GraphicOperation) && Objects.equals(((Operation)node.getElement()).getOpName(), block.functionName())){
                      ((GraphicOperation)node).setSelectAll(false);
                   } else {
                        if ((node instanceof GraphicLoopIterator) && Objects.equals(((GraphicLoopIterator)node).getIterOperation().getOpName(), block.functionName())){
                           ((GraphicLoopIterator)node).setSelectAll(false);
                   }
               }  
             }
        
        }
       // Flags the iterator as changed after any event, including one that changed nothing.
       graphicLoopIterator.setModified(true);
    }
}
