/** Class Name : InstallConstants
  * Description : common type of the install wizard's frame and panels
*/
interface InstallConstants
{
}
